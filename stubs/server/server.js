// Stand-in for the ElvoZo realtime server: a small Socket.IO (v4 protocol, which the app's
// socket.io-client 2.x Java client speaks) + HTTP server, written from the app's callers
// (network/SocketManager.kt and the OkHttp calls under src/main/java) for local runs and CI.
// Rides, captains, sessions and chat live in memory only. It listens on 127.0.0.1:$PORT (3000).
//
// Socket events in (as SocketManager emits them) -> events out (as SocketManager listens):
//   join                 -> auth:duplicate_session to the older socket of a userId whose sessionId changed
//   ride:join            -> (joins the ride's room)
//   captain:online/offline/location -> (online captains and their last position)
//   ride:request         -> ride:incoming_alert to online captains
//   ride:accept          -> ride:accepted
//   ride:captain_location-> ride:captain_location
//   ride:arrived         -> ride:arrived, then ride:waiting_update every tick and ride:waiting_warning once
//   ride:start           -> ride:started (only with the ride's OTP; a wrong one changes nothing)
//   ride:complete/cancel -> ride:completed / ride:cancelled
//   ride:negotiate_fare  -> ride:fare_negotiated;  ride:confirm_fare -> ride:fare_locked
//   ride:chat_message    -> ride:chat_message
//   ride:call_initiate/call_accept/call_end -> ride:call_incoming/call_accepted/call_ended
//   ride:voice_stream    -> ride:voice_stream (relayed as sent, to the other party)
// HTTP: POST /api/rides/request, GET /api/rides/:id, GET|POST /api/rides/:id/chat,
//   GET /api/captains/nearby?lat&lng&radius, GET|POST /api/captains/verify-qr (token), GET /health.
'use strict';

const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');

const PORT = Number(process.env.PORT || 3000);
const HOST = '127.0.0.1';
// Waiting clock after ride:arrived (seconds; defaults follow AdminConfig: 3 free, warn at 5 min).
const WAIT_TICK_MS = Number(process.env.WAITING_TICK_MS || 1000);
const FREE_WAIT_S = Number(process.env.FREE_WAITING_SECONDS || 180);
const WARN_WAIT_S = Number(process.env.WAITING_WARNING_SECONDS || 300);
const MAX_WAIT_S = Number(process.env.WAITING_MAX_SECONDS || 3600); // the clock stops by itself
const RATES = { customer: 4.0, rider: 3.0, company: 1.0 }; // per chargeable minute

const users = new Map();      // userId -> { socketId, sessionId, deviceModel, role }
const captains = new Map();   // captainId -> { captainId, name, phone, dlNumber, lat, lng, bearing, speed, vehicle, online, socketId, busyRideId }
const rides = new Map();      // rideId -> ride (plain object, sent as is)
const chats = new Map();      // rideId -> [message]
const waitTimers = new Map(); // rideId -> interval handle
const alerted = new Map();    // rideId -> socket ids that got its incoming alert

const log = (...a) => console.log(new Date().toISOString(), ...a);
const now = () => Date.now();
const str = (v) => (v === undefined || v === null ? '' : String(v)).trim();
const num = (v) => (v === undefined || v === null || v === '' || isNaN(Number(v)) ? null : Number(v));
const obj = (v) => (v && typeof v === 'object' && !Buffer.isBuffer(v) ? v : {});
const ack = (cb, payload) => { if (typeof cb === 'function') cb(payload); };

// ---------- delivery helpers ----------

// Socket ids of a ride's parties: its room, plus the rider's and captain's own sockets.
function rideTargets(ride, rideId) {
  const ids = new Set(io.sockets.adapter.rooms.get('ride:' + rideId) || []);
  for (const uid of [ride && ride.customerId, ride && ride.captainId]) {
    const u = uid && users.get(uid);
    if (u && io.sockets.sockets.has(u.socketId)) ids.add(u.socketId);
  }
  return ids;
}

// Emit to a ride's parties, leaving out one socket and/or every socket of one role.
function emitToRide(rideId, event, payload, { except = null, exceptRole = '' } = {}) {
  const ride = rides.get(rideId);
  let n = 0;
  for (const id of rideTargets(ride, rideId)) {
    const s = io.sockets.sockets.get(id);
    if (!s || id === except) continue;
    if (exceptRole && str(s.data.role).toUpperCase() === exceptRole.toUpperCase()) continue;
    s.emit(event, payload);
    n++;
  }
  return n;
}

function onlineCaptainSockets(excludeUserId, onlyCaptainId) {
  const ids = new Set();
  for (const c of captains.values()) {
    if (!c.online || c.busyRideId || c.captainId === excludeUserId) continue;
    if (onlyCaptainId && c.captainId !== onlyCaptainId) continue;
    if (c.socketId && io.sockets.sockets.has(c.socketId)) ids.add(c.socketId);
    const u = users.get(c.captainId);
    if (u && io.sockets.sockets.has(u.socketId)) ids.add(u.socketId);
  }
  return ids;
}

// ---------- rides ----------

// Store a new ride (or return the stored one for a repeated rideId) and alert online captains.
function createRide(input, requester) {
  const data = obj(input);
  const rideId = str(data.rideId || data.id) || 'ride_' + now().toString(36) + crypto.randomBytes(3).toString('hex');
  const existing = rides.get(rideId);
  if (existing) return { ride: existing, created: false };
  const ride = {
    ...data,
    rideId,
    customerId: str(data.customerId || data.userId || data.riderId) || str(requester && requester.data.userId),
    otp: str(data.otp) || String(crypto.randomInt(1000, 10000)),
    status: 'REQUESTED',
    createdAt: now(),
  };
  rides.set(rideId, ride);
  if (requester) requester.join('ride:' + rideId);
  // A ride booked for one captain (bids, QR, the nearby list) rings only that captain.
  const targets = onlineCaptainSockets(ride.customerId, str(data.captainId));
  const alert = { ...ride };
  delete alert.otp; // the captain learns the OTP from the rider at pickup
  for (const id of targets) io.to(id).emit('ride:incoming_alert', alert);
  alerted.set(rideId, targets);
  log('ride stored', rideId, 'otp', ride.otp, 'alerted', targets.size, 'captain(s)');
  return { ride, created: true };
}

function stopWaiting(rideId) {
  const t = waitTimers.get(rideId);
  if (t) { clearInterval(t); waitTimers.delete(rideId); }
}

// Same figures as WaitingChargeHelper.calculate, from the ride's arrival time.
function waitingFigures(ride) {
  const elapsedSeconds = Math.max(0, Math.floor((now() - ride.arrivedAt) / 1000));
  const overage = Math.max(0, elapsedSeconds - FREE_WAIT_S);
  const chargeableMinutes = overage > 0 ? Math.ceil(overage / 60) : 0;
  const pad = (n) => String(n).padStart(2, '0');
  return {
    rideId: ride.rideId,
    arrivedAt: ride.arrivedAt,
    elapsedSeconds,
    elapsedMinutes: Math.floor(elapsedSeconds / 60),
    freeMinutes: Math.floor(FREE_WAIT_S / 60),
    freeSeconds: FREE_WAIT_S,
    chargeableMinutes,
    customerWaitingCharge: chargeableMinutes * RATES.customer,
    riderWaitingEarning: chargeableMinutes * RATES.rider,
    companyWaitingCommission: chargeableMinutes * RATES.company,
    isFreePeriod: elapsedSeconds <= FREE_WAIT_S,
    isWarningThresholdReached: elapsedSeconds >= WARN_WAIT_S,
    formattedTime: pad(Math.floor(elapsedSeconds / 60)) + ':' + pad(elapsedSeconds % 60),
  };
}

function startWaiting(ride) {
  stopWaiting(ride.rideId);
  let warned = false;
  const t = setInterval(() => {
    const r = rides.get(ride.rideId);
    if (!r || r.status !== 'ARRIVED') return stopWaiting(ride.rideId);
    const w = waitingFigures(r);
    r.waiting = w;
    emitToRide(r.rideId, 'ride:waiting_update', w);
    if (w.isWarningThresholdReached && !warned) {
      warned = true;
      emitToRide(r.rideId, 'ride:waiting_warning', { ...w, thresholdSeconds: WARN_WAIT_S,
        message: 'Waiting time limit reached: the captain may cancel this ride.' });
    }
    if (w.elapsedSeconds >= MAX_WAIT_S) stopWaiting(r.rideId);
  }, WAIT_TICK_MS);
  t.unref();
  waitTimers.set(ride.rideId, t);
}

function freeCaptain(ride) {
  const c = ride && captains.get(ride.captainId);
  if (c && c.busyRideId === ride.rideId) c.busyRideId = null;
}

// Store a chat message and relay it. From a socket: to everyone else of the ride. From HTTP: to
// every party whose role differs from senderRole. The same text from the same sender within 5 s
// (the app may send it over both paths) is stored and relayed once.
function addChat(rideId, input, fromSocket) {
  const d = obj(input);
  const list = chats.get(rideId) || [];
  chats.set(rideId, list);
  const msg = {
    rideId,
    messageId: 'msg_' + crypto.randomBytes(5).toString('hex'),
    senderRole: str(d.senderRole),
    senderName: str(d.senderName),
    senderId: str(d.senderId) || str(fromSocket && fromSocket.data.userId),
    text: str(d.text),
    timestamp: num(d.timestamp) || now(),
    serverTimestamp: now(),
  };
  const dup = list.find((m) => m.senderRole === msg.senderRole && m.senderName === msg.senderName &&
    m.text === msg.text && msg.serverTimestamp - m.serverTimestamp < 5000);
  if (dup) return { message: dup, relayed: 0 };
  list.push(msg);
  const relayed = fromSocket
    ? emitToRide(rideId, 'ride:chat_message', msg, { except: fromSocket.id })
    : emitToRide(rideId, 'ride:chat_message', msg, { exceptRole: msg.senderRole });
  return { message: msg, relayed };
}

// ---------- socket events ----------

function onSocket(socket) {
  const on = (event, fn) => socket.on(event, (data, cb) => {
    try { fn(obj(data), cb, data); } catch (e) { log('error in', event, e.message); ack(cb, { success: false, error: e.message }); }
  });
  const rideOf = (d) => { const id = str(d.rideId); return { id, ride: rides.get(id) }; };

  on('join', (d) => {
    const userId = str(d.userId);
    if (!userId) return;
    socket.data.userId = userId;
    if (str(d.role)) socket.data.role = str(d.role);
    if (str(d.rideId)) socket.join('ride:' + str(d.rideId)); // joinRide() sends its ride payload as join too
    const sessionId = str(d.sessionId);
    const deviceModel = str(d.deviceModel);
    const prev = users.get(userId);
    // joinRide() sends a join without sessionId: from a socket other than the user's live one it
    // only adds room membership and leaves the session record alone.
    if (!sessionId && prev && prev.socketId !== socket.id && io.sockets.sockets.has(prev.socketId)) return;
    if (prev && prev.socketId !== socket.id && prev.sessionId && sessionId && prev.sessionId !== sessionId) {
      const old = io.sockets.sockets.get(prev.socketId);
      if (old) {
        old.emit('auth:duplicate_session', {
          userId, role: socket.data.role || '', sessionId, deviceModel,
          previousSessionId: prev.sessionId, timestamp: now(),
          message: 'This account was signed in on another device' + (deviceModel ? ' (' + deviceModel + ')' : '') + '.',
        });
        log('duplicate session for', userId, prev.sessionId, '->', sessionId);
      }
    }
    users.set(userId, {
      socketId: socket.id,
      sessionId: sessionId || (prev ? prev.sessionId : ''),
      deviceModel: deviceModel || (prev ? prev.deviceModel : ''),
      role: socket.data.role || '',
    });
    const c = captains.get(userId);
    if (c && c.online) c.socketId = socket.id; // a reconnected captain gets alerts again
  });

  on('ride:join', (d) => {
    const { id, ride } = rideOf(d);
    if (!id) return;
    socket.join('ride:' + id);
    if (str(d.userId)) socket.data.userId = socket.data.userId || str(d.userId);
    if (str(d.role)) socket.data.role = str(d.role);
    if (ride && !ride.customerId && str(d.userId) && str(d.userId) !== ride.captainId) ride.customerId = str(d.userId);
  });

  on('captain:online', (d) => {
    const captainId = str(d.captainId) || str(socket.data.userId);
    if (!captainId) return;
    const c = captains.get(captainId) || { captainId, busyRideId: null, vehicle: null };
    Object.assign(c, {
      name: str(d.name) || c.name || '', phone: str(d.phone) || c.phone || '',
      dlNumber: str(d.dlNumber) || c.dlNumber || '',
      lat: num(d.lat) ?? c.lat ?? null, lng: num(d.lng) ?? c.lng ?? null,
      online: true, socketId: socket.id, onlineAt: now(), updatedAt: now(),
    });
    captains.set(captainId, c);
    socket.data.captainId = captainId;
    log('captain online', captainId, c.lat, c.lng);
  });

  on('captain:offline', (d) => {
    const c = captains.get(str(d.captainId) || str(socket.data.captainId));
    if (c) { c.online = false; c.socketId = null; log('captain offline', c.captainId); }
  });

  on('captain:location', (d) => {
    const c = captains.get(str(d.captainId) || str(socket.data.captainId));
    if (!c || num(d.lat) === null || num(d.lng) === null) return;
    Object.assign(c, { lat: num(d.lat), lng: num(d.lng), bearing: num(d.bearing) || 0, speed: num(d.speed) || 0, updatedAt: now() });
    if (c.online) c.socketId = socket.id;
  });

  on('ride:request', (d, cb) => {
    const { ride, created } = createRide(d, socket);
    ack(cb, { success: true, rideId: ride.rideId, otp: ride.otp, created });
  });

  on('ride:accept', (d, cb) => {
    const { id } = rideOf(d);
    if (!id) return ack(cb, { success: false, error: 'rideId missing' });
    // A ride the server never saw (e.g. booked elsewhere) is taken on with no OTP to check.
    const ride = rides.get(id) || { rideId: id, otp: '', status: 'REQUESTED', createdAt: now() };
    rides.set(id, ride);
    const captainId = str(d.captainId) || str(socket.data.userId);
    if (['CANCELLED', 'COMPLETED'].includes(ride.status) || (ride.captainId && ride.captainId !== captainId)) {
      log('accept refused', id, 'status', ride.status, 'captain', ride.captainId);
      return ack(cb, { success: false, error: 'ride not available', status: ride.status });
    }
    const vehicle = obj(d.vehicle);
    const loc = obj(d.captainLocation);
    Object.assign(ride, {
      status: 'ACCEPTED', acceptedAt: now(), captainId,
      captainName: str(d.captainName), captainPhone: str(d.captainPhone),
      vehicle: { type: str(vehicle.type) || 'BIKE', plateNumber: str(vehicle.plateNumber) },
    });
    if (num(loc.lat) !== null && num(loc.lng) !== null) ride.captainLocation = { lat: num(loc.lat), lng: num(loc.lng) };
    socket.join('ride:' + id);
    const c = captains.get(captainId) || { captainId, online: false, socketId: null };
    captains.set(captainId, Object.assign(c, {
      name: c.name || ride.captainName, phone: c.phone || ride.captainPhone,
      vehicle: { ...(c.vehicle || {}), ...ride.vehicle }, busyRideId: id,
    }));
    if (ride.captainLocation) Object.assign(c, ride.captainLocation);
    const payload = { ...ride };
    emitToRide(id, 'ride:accepted', payload, { except: socket.id });
    log('ride accepted', id, 'by', captainId);
    ack(cb, { success: true, rideId: id });
  });

  on('ride:captain_location', (d) => {
    const { id, ride } = rideOf(d);
    if (!id || num(d.lat) === null || num(d.lng) === null) return;
    const payload = { ...d, rideId: id, lat: num(d.lat), lng: num(d.lng), timestamp: now() };
    if (ride) ride.captainLocation = { lat: payload.lat, lng: payload.lng, bearing: num(d.bearing) || 0, speed: num(d.speed) || 0 };
    const c = captains.get(str(d.captainId));
    if (c) Object.assign(c, { lat: payload.lat, lng: payload.lng, updatedAt: now() });
    emitToRide(id, 'ride:captain_location', payload, { except: socket.id });
  });

  // Status changes: the whole ride, sender included, hears the new status.
  const setStatus = (id, ride, status, event, extra) => {
    Object.assign(ride, { status }, extra);
    emitToRide(id, event, { ...ride, ...extra, rideId: id, status, timestamp: now() });
    log('ride', id, '->', status);
  };
  const live = (ride) => ride && !['CANCELLED', 'COMPLETED'].includes(ride.status);

  on('ride:arrived', (d, cb) => {
    const { id, ride } = rideOf(d);
    if (!live(ride)) return ack(cb, { success: false, error: 'unknown or finished ride' });
    setStatus(id, ride, 'ARRIVED', 'ride:arrived', { arrivedAt: now() });
    startWaiting(ride);
    ack(cb, { success: true });
  });

  on('ride:start', (d, cb) => {
    const { id, ride } = rideOf(d);
    if (!live(ride)) return ack(cb, { success: false, error: 'unknown or finished ride' });
    if (ride.otp && str(d.otp) !== ride.otp) {
      // The app listens for no OTP-error event, so a wrong OTP only leaves the ride as it was.
      log('ride', id, 'start refused: wrong OTP', JSON.stringify(str(d.otp)));
      return ack(cb, { success: false, error: 'INVALID_OTP' });
    }
    const waiting = ride.arrivedAt ? waitingFigures(ride) : undefined;
    stopWaiting(id);
    setStatus(id, ride, 'STARTED', 'ride:started', { startedAt: now(), otpVerified: true, waiting });
    ack(cb, { success: true });
  });

  on('ride:complete', (d, cb) => {
    const { id, ride } = rideOf(d);
    if (!live(ride)) return ack(cb, { success: false, error: 'unknown or finished ride' });
    stopWaiting(id);
    freeCaptain(ride);
    setStatus(id, ride, 'COMPLETED', 'ride:completed', { completedAt: now() });
    ack(cb, { success: true });
  });

  on('ride:cancel', (d, cb) => {
    const { id, ride } = rideOf(d);
    if (!live(ride)) return ack(cb, { success: false, error: 'unknown or finished ride' });
    const wasOpen = ride.status === 'REQUESTED';
    stopWaiting(id);
    freeCaptain(ride);
    setStatus(id, ride, 'CANCELLED', 'ride:cancelled',
      { cancelledAt: now(), reason: str(d.reason), cancelledBy: str(d.cancelledBy) || 'USER' });
    // Captains still looking at the alert of an open ride hear that it is gone.
    if (wasOpen && alerted.has(id)) {
      for (const sid of alerted.get(id)) if (!rideTargets(ride, id).has(sid)) io.to(sid).emit('ride:cancelled', { ...ride });
    }
    ack(cb, { success: true });
  });

  on('ride:negotiate_fare', (d) => {
    const { id, ride } = rideOf(d);
    if (!id || num(d.amount) === null) return;
    const payload = { rideId: id, amount: num(d.amount), proposedBy: str(d.proposedBy), reason: str(d.reason),
      proposerId: str(socket.data.userId), timestamp: now() };
    if (ride) ride.negotiatedFare = payload.amount;
    emitToRide(id, 'ride:fare_negotiated', payload, { except: socket.id });
    // Before anyone accepted, the offer also reaches the captains that can still take the ride.
    if (ride && ride.status === 'REQUESTED') {
      for (const sid of onlineCaptainSockets(ride.customerId)) if (sid !== socket.id && !rideTargets(ride, id).has(sid)) io.to(sid).emit('ride:fare_negotiated', payload);
    }
  });

  on('ride:confirm_fare', (d) => {
    const { id, ride } = rideOf(d);
    if (!id || num(d.finalAmount) === null) return;
    const payload = { rideId: id, finalAmount: num(d.finalAmount), confirmedBy: str(d.confirmedBy), locked: true, timestamp: now() };
    if (ride) Object.assign(ride, { finalFare: payload.finalAmount, fareLocked: true, pricing: { ...obj(ride.pricing), totalFare: payload.finalAmount } });
    emitToRide(id, 'ride:fare_locked', payload);
  });

  on('ride:chat_message', (d) => {
    const { id } = rideOf(d);
    if (id && str(d.text)) addChat(id, d, socket);
  });

  on('ride:call_initiate', (d) => {
    const { id, ride } = rideOf(d);
    if (!id) return;
    const payload = { ...d, rideId: id, callerId: str(socket.data.userId), timestamp: num(d.timestamp) || now() };
    if (ride) ride.call = { state: 'RINGING', callerId: payload.callerId, at: now() };
    const target = users.get(str(d.targetUserId));
    if (target && io.sockets.sockets.has(target.socketId) && target.socketId !== socket.id) {
      io.to(target.socketId).emit('ride:call_incoming', payload);
    } else if (str(d.targetRole)) {
      for (const sid of rideTargets(ride, id)) {
        const s = io.sockets.sockets.get(sid);
        if (s && sid !== socket.id && str(s.data.role).toUpperCase() === str(d.targetRole).toUpperCase()) s.emit('ride:call_incoming', payload);
      }
    } else {
      emitToRide(id, 'ride:call_incoming', payload, { except: socket.id });
    }
  });

  for (const [event, out, state] of [['ride:call_accept', 'ride:call_accepted', 'ACTIVE'], ['ride:call_end', 'ride:call_ended', 'ENDED']]) {
    on(event, (d) => {
      const { id, ride } = rideOf(d);
      if (!id) return;
      if (ride) ride.call = { ...(ride.call || {}), state, at: now() };
      emitToRide(id, out, { ...d, rideId: id, userId: str(socket.data.userId), timestamp: num(d.timestamp) || now() }, { except: socket.id });
    });
  }

  // Voice packets ({rideId, audio: base64, senderId, senderRole}, or raw binary) go to the
  // other party unchanged; Socket.IO carries Buffers through as binary attachments.
  socket.on('ride:voice_stream', (data) => {
    const d = obj(data);
    const id = str(d.rideId) || [...socket.rooms].find((r) => r.startsWith('ride:'))?.slice(5) || '';
    if (id) emitToRide(id, 'ride:voice_stream', data, { except: socket.id });
  });

  socket.on('disconnect', () => {
    const uid = socket.data.userId;
    if (uid && users.get(uid) && users.get(uid).socketId === socket.id) users.get(uid).socketId = null;
    // The captain stays online with the last position; a reconnect's join re-attaches the socket.
  });
}

// ---------- HTTP ----------

function send(res, status, body) {
  const text = JSON.stringify(body);
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(text) });
  res.end(text);
}

function readJson(req) {
  return new Promise((resolve, reject) => {
    let size = 0;
    const parts = [];
    req.on('data', (c) => { size += c.length; if (size > 1e6) { reject(new Error('body too large')); req.destroy(); } else parts.push(c); });
    req.on('end', () => {
      const text = Buffer.concat(parts).toString('utf8').trim();
      if (!text) return resolve({});
      try { resolve(JSON.parse(text)); } catch (e) { reject(new Error('invalid JSON')); }
    });
    req.on('error', reject);
  });
}

function haversineKm(lat1, lng1, lat2, lng2) {
  const rad = (x) => (x * Math.PI) / 180;
  const a = Math.sin(rad(lat2 - lat1) / 2) ** 2 + Math.cos(rad(lat1)) * Math.cos(rad(lat2)) * Math.sin(rad(lng2 - lng1) / 2) ** 2;
  return 2 * 6371 * Math.asin(Math.sqrt(a));
}

// A captain's QR token: the app has no token format yet, so the token is the captain's id
// (a userId that joined, or a captainId that went online).
function captainForToken(token) {
  const t = str(token);
  if (!t) return null;
  const c = captains.get(t);
  const u = users.get(t);
  if (!c && !u) return null;
  return {
    captainId: t,
    name: (c && c.name) || '',
    vehicle: (c && c.vehicle && c.vehicle.plateNumber) || '',
    phone: (c && c.phone) || '',
    online: !!(c && c.online),
  };
}

async function handle(req, res) {
  const url = new URL(req.url, 'http://' + HOST);
  const path = url.pathname.replace(/\/+$/, '') || '/';
  const m = path.match(/^\/api\/rides\/([^/]+)(\/chat)?$/);

  if (req.method === 'GET' && (path === '/health' || path === '/')) {
    return send(res, 200, { ok: true, rides: rides.size, captainsOnline: [...captains.values()].filter((c) => c.online).length });
  }
  if (req.method === 'POST' && path === '/api/rides/request') {
    const { ride, created } = createRide(await readJson(req), null);
    return send(res, created ? 201 : 200, { success: true, rideId: ride.rideId, ride });
  }
  if (m && !m[2] && req.method === 'GET') {
    const ride = rides.get(decodeURIComponent(m[1]));
    return ride ? send(res, 200, { success: true, ride }) : send(res, 404, { success: false, error: 'ride not found' });
  }
  if (m && m[2] && req.method === 'POST') {
    const body = obj(await readJson(req));
    if (!str(body.text)) return send(res, 400, { success: false, error: 'text missing' });
    const { message, relayed } = addChat(decodeURIComponent(m[1]), body, null);
    return send(res, 200, { success: true, message, relayed });
  }
  if (m && m[2] && req.method === 'GET') {
    return send(res, 200, { success: true, messages: chats.get(decodeURIComponent(m[1])) || [] });
  }
  if (req.method === 'GET' && path === '/api/captains/nearby') {
    const lat = num(url.searchParams.get('lat'));
    const lng = num(url.searchParams.get('lng'));
    const radius = num(url.searchParams.get('radius')) ?? 10;
    if (lat === null || lng === null) return send(res, 400, { success: false, error: 'lat and lng required' });
    const list = [];
    for (const c of captains.values()) {
      if (!c.online || c.lat === null || c.lng === null || c.lat === undefined) continue;
      const d = haversineKm(lat, lng, c.lat, c.lng);
      if (d > radius) continue;
      const item = { captainId: c.captainId, name: c.name || 'Captain Partner', phone: c.phone || '',
        lat: c.lat, lng: c.lng, distanceKm: Math.round(d * 100) / 100, isAvailable: !c.busyRideId };
      if (c.vehicle) item.vehicle = { type: c.vehicle.type || 'BIKE', plateNumber: c.vehicle.plateNumber || '', makeModel: c.vehicle.makeModel || '' };
      list.push(item);
    }
    list.sort((a, b) => a.distanceKm - b.distanceKm);
    return send(res, 200, { success: true, captains: list });
  }
  if (path === '/api/captains/verify-qr' && (req.method === 'GET' || req.method === 'POST')) {
    const body = req.method === 'POST' ? obj(await readJson(req)) : {};
    const captain = captainForToken(url.searchParams.get('token') || body.token || body.qrToken);
    // 200 either way: the app reads "success" from the JSON to tell a bad token from a network error.
    return send(res, 200, captain ? { success: true, captain } : { success: false, error: 'Invalid or expired QR token' });
  }
  send(res, 404, { success: false, error: 'not found' });
}

const server = http.createServer((req, res) => {
  handle(req, res).catch((e) => send(res, 400, { success: false, error: e.message }));
});
const io = new Server(server, { serveClient: false, cors: { origin: '*' } });
io.on('connection', onSocket);

server.listen(PORT, HOST, () => log(`ElvoZo realtime stand-in listening on http://${HOST}:${PORT}`));

function shutdown() {
  for (const id of [...waitTimers.keys()]) stopWaiting(id);
  io.close();
  server.close(() => process.exit(0));
  setTimeout(() => process.exit(0), 1000).unref();
}
process.on('SIGTERM', shutdown);
process.on('SIGINT', shutdown);
