'use strict';
/*
 * Small REST client for the local back end (Node 20's fetch; no extra dependency). Reads the app
 * id, master key and server URL from config.json beside the scripts (env BACKEND_CONFIG names
 * another file).
 */
const fs = require('fs');
const path = require('path');

const backendDir = path.resolve(__dirname, '..');
const configPath = path.resolve(backendDir, process.env.BACKEND_CONFIG || 'config.json');
const config = JSON.parse(fs.readFileSync(configPath, 'utf8'));
const serverURL = config.serverURL.replace(/\/+$/, '');

class ApiError extends Error {
  constructor(status, body) {
    super(`${status} ${body && (body.error || JSON.stringify(body))}`);
    this.status = status;
    this.code = body && body.code;
    this.body = body;
  }
}

/**
 * Calls the REST API. opts.master (default true) sends the master key; opts.sessionToken sends a
 * session token instead. Returns the parsed JSON body; throws ApiError on an HTTP error.
 */
async function api(method, route, body, opts = {}) {
  const master = opts.master !== false && !opts.sessionToken;
  const headers = { 'X-Parse-Application-Id': config.appId };
  if (master) headers['X-Parse-Master-Key'] = config.masterKey;
  if (opts.sessionToken) headers['X-Parse-Session-Token'] = opts.sessionToken;
  if (body !== undefined) headers['Content-Type'] = 'application/json';
  const res = await fetch(serverURL + route, {
    method,
    headers,
    body: body === undefined ? undefined : JSON.stringify(body),
  });
  const text = await res.text();
  let json;
  try {
    json = text ? JSON.parse(text) : {};
  } catch (e) {
    json = { error: text };
  }
  if (!res.ok) throw new ApiError(res.status, json);
  return json;
}

function query(className, where, extra = {}) {
  const params = new URLSearchParams({ where: JSON.stringify(where || {}) });
  for (const [k, v] of Object.entries(extra)) params.set(k, String(v));
  const base = className === '_User' ? '/users' : `/classes/${className}`;
  return api('GET', `${base}?${params}`).then(r => r.results);
}

function pointer(className, objectId) {
  return { __type: 'Pointer', className, objectId };
}

module.exports = { api, query, pointer, config, backendDir, ApiError };
