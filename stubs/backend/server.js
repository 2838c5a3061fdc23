'use strict';
/*
 * Local stand-in for the app's Parse back end: parse-server (as a library) on PostgreSQL, mounted
 * on an express app that also serves the small static pages in ./pages (the addresses held by the
 * TBDynContent rows). Settings come from config.json beside this file (env BACKEND_CONFIG names
 * another file). Relative paths in it (cloud, logsFolder, emailAdapter module and outbox) are
 * taken from this directory. Normally started by start.sh, which also seeds.
 */
const fs = require('fs');
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');

const here = __dirname;
const configPath = path.resolve(here, process.env.BACKEND_CONFIG || 'config.json');
const config = JSON.parse(fs.readFileSync(configPath, 'utf8'));

function fromHere(p) {
  return path.resolve(here, p);
}

const options = { ...config };
options.cloud = fromHere(config.cloud || './main.js');
options.logsFolder = fromHere(config.logsFolder || './logs');
if (config.emailAdapter && typeof config.emailAdapter.module === 'string') {
  options.emailAdapter = {
    ...config.emailAdapter,
    module: fromHere(config.emailAdapter.module),
  };
}
const host = config.host || '127.0.0.1';
const port = config.port || 1337;
const mountPath = config.mountPath || '/parse';

// start.sh finds the running server through this file.
const pidFile = path.resolve(here, process.env.BACKEND_PIDFILE || `run/server-${port}.pid`);

async function main() {
  fs.mkdirSync(path.dirname(pidFile), { recursive: true });
  fs.writeFileSync(pidFile, `${process.pid}\n`);
  process.on('exit', () => {
    try {
      if (fs.readFileSync(pidFile, 'utf8').trim() === String(process.pid)) fs.unlinkSync(pidFile);
    } catch (e) {
      // already gone
    }
  });

  const parseServer = new ParseServer(options);
  await parseServer.start();

  const app = express();
  app.disable('x-powered-by');
  app.use('/pages', express.static(path.join(here, 'pages'), { extensions: ['html'] }));
  app.use(mountPath, parseServer.app);

  const httpServer = app.listen(port, host, () => {
    console.log(`[backend] parse-server ${config.appId} listening on http://${host}:${port}${mountPath}`);
  });
  httpServer.on('error', err => {
    console.error(`[backend] cannot listen on ${host}:${port}: ${err.message}`);
    process.exit(1);
  });

  const shutdown = signal => {
    console.log(`[backend] ${signal}: shutting down`);
    httpServer.close(() => {
      Promise.resolve(parseServer.handleShutdown && parseServer.handleShutdown()).finally(() => process.exit(0));
    });
    setTimeout(() => process.exit(0), 5000).unref();
  };
  process.on('SIGTERM', () => shutdown('SIGTERM'));
  process.on('SIGINT', () => shutdown('SIGINT'));
}

main().catch(err => {
  console.error('[backend] failed to start:', err && err.stack ? err.stack : err);
  process.exit(1);
});
