// The app's backend for runs and tests: the real Parse Server on PostgreSQL, on 127.0.0.1 only.
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = process.env.PARSE_PORT || 1337;

ParseServer.startApp({
  appId: 'upoa',
  clientKey: 'upoaClientKey',
  masterKey: 'upoaMasterKey',
  databaseURI: process.env.DATABASE_URI || 'postgres://upoa:upoa@127.0.0.1:5432/upoa',
  serverURL: `http://127.0.0.1:${port}/parse`,
  mountPath: '/parse',
  host: '127.0.0.1',
  port,
  filesAdapter: new FSFilesAdapter(),
  // The app asks for fixed objectIds (history, EmailCred), which the seeding puts there.
  allowCustomObjectId: true,
  allowClientClassCreation: true,
  // Other members' names and pictures are read by the forum and the leaderboard.
  enforcePrivateUsers: false,
});
