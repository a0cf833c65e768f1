/*
 * Sends a two-part message, with the body text first and the given file attached, through the SMTP
 * session that GMailSender set up.
 */
package com.pridanex.slide;

import java.io.File;

import javax.mail.Multipart;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * GMailSender that sends the text with one file attached.
 */
public class GMailSenderattatch extends GMailSender {

	public GMailSenderattatch(String user, String password) {
		super(user, password);
	}

	public synchronized void sendMail(String subject, String body, String sender, String recipients, File file) throws Exception {
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		MimeBodyPart attachment = new MimeBodyPart();
		attachment.attachFile(file);
		Multipart multipart = new MimeMultipart();
		multipart.addBodyPart(text);
		multipart.addBodyPart(attachment);

		// createMessage fills in sender, recipients and subject; the multipart then becomes the
		// whole content, so the body is set only in its text part.
		MimeMessage message = createMessage(subject, sender, recipients);
		message.setContent(multipart);
		Transport.send(message);
	}
}
