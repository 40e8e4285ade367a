#!/usr/bin/env python3
"""Local stand-in for the three backends the app talks to, for tests and local runs.

One HTTP server (stdlib only) serves all three on one port:
  /AWS.svc/<path>     the MAI airline JSON service ("AWS.svc", PascalCase keys, SecurityToken in bodies)
  /blackeagle/<path>  the KBZ/K7 booking gateway ("blackeagle", camelCase keys, status SUCCESS/PROCESS_FAILED)
  /ffp-cms/<path>     the FFP loyalty / CMS backend ("ffp-cms", camelCase keys, messageCode, AUTH_TOKEN header)
plus payment pages (/pay/<id>), return pages (/payment-success ...), boarding-pass PDFs
(/files/boardingpass/<id>.pdf), CMS images (/files/img/<name>.png) and a test mailbox (GET /_outbox).

State lives in memory and is seeded from seed.json at start; dates in the seed are offsets from today.
Start: python3 stubs/backend/server.py [--port N] [--session-ttl SECONDS] [--seed FILE]
Prints "LISTENING <port>" once bound (127.0.0.1 only).
"""
import argparse, hashlib, html, itertools, json, math, os, random, re, secrets, signal, struct, sys, threading, time, zlib
from collections import Counter
from datetime import date, datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlencode, urlsplit

ap = argparse.ArgumentParser()
ap.add_argument('--port', type=int, default=8089)
ap.add_argument('--session-ttl', type=int, default=3600)
ap.add_argument('--seed', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed.json'))
ARGS = ap.parse_args()
SEED = json.load(open(ARGS.seed, encoding='utf-8'))
LOCK = threading.RLock()

# ---------------------------------------------------------------- small helpers

class Err(Exception):
    def __init__(self, msg, code=None, **extra):
        super().__init__(msg)
        self.msg, self.code, self.extra = msg, code, extra

def now(): return datetime.now()
def today(): return date.today()
def ms(dt): return int(dt.timestamp() * 1000)
def hm(s): return datetime.strptime(s, '%H:%M').time()
def ymd_slash(d): return d.strftime('%Y/%m/%d')
def dmy(d): return d.strftime('%d/%m/%Y')
def mai_dt(dt): return dt.strftime('%m/%d/%Y %I:%M:%S %p')
def k7_dt(dt): return dt.strftime('%Y/%m/%d %H:%M')
def dur(a, b): m = int((b - a).total_seconds() // 60); return '%02d:%02d' % (m // 60, m % 60)
def norm(s): return (s or '').strip().upper()
def num(x): return int(x) if float(x).is_integer() else round(x, 2)
def fmt(x): return str(num(x))

DATE_FORMATS = ['%Y/%m/%d', '%Y-%m-%d', '%d/%m/%Y', '%Y%m%d', '%d %b %Y', '%m/%d/%Y']

def parse_date(s):
    """Date part of the many date strings the app sends (yyyyMMdd, dd/MM/yyyy, 'dd MMM yyyy HH:mm', ...)."""
    s = (s or '').strip()
    for f in DATE_FORMATS:
        for cand in (s, s.split(' ')[0], ' '.join(s.split(' ')[:3])):
            try:
                return datetime.strptime(cand, f).date()
            except ValueError:
                pass
    return None

def parse_dt(s):
    s = (s or '').strip()
    for f in ('%d/%m/%Y %H:%M', '%Y/%m/%d %H:%M', '%Y-%m-%d %H:%M', '%m/%d/%Y %I:%M:%S %p', '%d %b %Y %H:%M'):
        try:
            return datetime.strptime(s, f)
        except ValueError:
            pass
    d = parse_date(s)
    return datetime.combine(d, datetime.min.time()) if d else None

def money(x, cur): return round(x / 100) * 100 if cur == 'MMK' else round(x)

def hash_pw(pw, salt=None):
    salt = salt or secrets.token_hex(8)
    return salt, hashlib.pbkdf2_hmac('sha256', pw.encode(), salt.encode(), 50000).hex()

def pdf(lines):
    esc = lambda t: str(t).replace('\\', '\\\\').replace('(', '\\(').replace(')', '\\)')
    text = 'BT /F1 14 Tf 50 800 Td 22 TL ' + ' '.join("(%s) '" % esc(l) for l in lines) + ' ET'
    objs = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
            '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>',
            '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>',
            '<< /Length %d >>\nstream\n%s\nendstream' % (len(text), text)]
    out, offs = b'%PDF-1.4\n', []
    for i, o in enumerate(objs, 1):
        offs.append(len(out))
        out += ('%d 0 obj\n%s\nendobj\n' % (i, o)).encode('latin-1', 'replace')
    x = len(out)
    out += ('xref\n0 %d\n0000000000 65535 f \n' % (len(objs) + 1)).encode() + b''.join(b'%010d 00000 n \n' % o for o in offs)
    return out + ('trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objs) + 1, x)).encode()

def png(w, h, rgb):
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))

# ---------------------------------------------------------------- catalogue (from the seed)

W = SEED['windowDays']
CUTOFF = timedelta(hours=SEED['saleCutoffHours'])
CI_OPEN, CI_CLOSE = timedelta(hours=SEED['checkinOpensHours']), timedelta(hours=SEED['checkinClosesHours'])
STATION = {s['code']: s['name'] for s in SEED['stations']}
PAXF = SEED['paxFactor']
AIRCRAFT = SEED['aircraft']
ROUTE, SCHED, CLASSES = {}, {}, {}
for cname, c in SEED['carriers'].items():
    CLASSES[cname] = {fc['code']: fc for fc in c['fareClasses']}
    for r in c['routes']:
        ROUTE[(cname, r['from'], r['to'])] = r
        for s in r['flights']:
            SCHED[s['no']] = (cname, r, s)
CODE = {c: SEED['carriers'][c]['code'] for c in SEED['carriers']}
MAI_PT = {'AD': 'ADT', 'CHD': 'CHD', 'INF': 'INF'}
PT_OF = {'ADT': 'AD', 'AD': 'AD', 'ADULT': 'AD', 'CHD': 'CHD', 'CHILD': 'CHD', 'INF': 'INF', 'INFANT': 'INF'}
LONG_PT = {'AD': 'ADULT', 'CHD': 'CHILD', 'INF': 'INFANT'}

def inst(no, d):
    carrier, r, s = SCHED[no]
    dep, arr = datetime.combine(d, hm(s['dep'])), datetime.combine(d, hm(s['arr']))
    if arr <= dep:
        arr += timedelta(days=1)
    return {'key': '%s@%s' % (no, d.isoformat()), 'no': no, 'carrier': carrier, 'route': r, 'org': r['from'],
            'dst': r['to'], 'dep': dep, 'arr': arr, 'aircraft': s['aircraft'], 'date': d}

def flight(key):
    no, d = key.split('@')
    return inst(no, date.fromisoformat(d))

def flights_on(carrier, org, dst, d):
    r = ROUTE.get((carrier, org, dst))
    return [inst(s['no'], d) for s in r['flights'] if d.isoweekday() in s['days']] if r else []

def flight_no(fl): return fl['no'] if fl['carrier'] == 'KBZ' else CODE['MAI'] + fl['no']
def bookable(fl): return fl['dep'] > now() + CUTOFF and fl['date'] <= today() + timedelta(days=W)
def fare(fl, cls, pt, cur):
    r = fl['route']
    return money(r['price'][cur] * CLASSES[fl['carrier']][cls]['mult'] * PAXF[pt], cur), (0 if pt == 'INF' else r['tax'][cur])
def seated(counts): return counts.get('AD', 0) + counts.get('CHD', 0)
def promo_pct(code, carrier):
    p = SEED['promoCodes'].get(norm(code))
    return p['percent'] if p and p['airline'] == carrier else 0

def seat_rows(aircraft, cabin=None):
    for sec in AIRCRAFT[aircraft]:
        if cabin and sec['cabin'] != cabin:
            continue
        for r in range(sec['rows'][0], sec['rows'][1] + 1):
            if r != 13:
                yield sec, r

def seat_cabin(fl, cls):
    cab = CLASSES[fl['carrier']][cls]['cabin']
    return cab if any(s['cabin'] == cab for s in AIRCRAFT[fl['aircraft']]) else AIRCRAFT[fl['aircraft']][0]['cabin']

# ---------------------------------------------------------------- state

BOOKINGS, SEARCH, MAI_SEQ, DCHANGE, PAY, PASSES = {}, {}, {}, {}, {}, {}
MAI_TOKENS, SESSIONS, MEMBERS, HISTORY, OUTBOX, FORMS = set(), {}, {}, {}, [], []
COUNTER = itertools.count(2000000000)

def new_pnr():
    while True:
        p = ''.join(random.choice('ABCDEFGHJKLMNPQRSTUVWXYZ23456789') for _ in range(6))
        if p not in BOOKINGS:
            return p

def new_doc(carrier): return ('882' if carrier == 'KBZ' else '555') + '%010d' % next(COUNTER)

def mail(kind, to, subject, body, **data):
    OUTBOX.append(dict(seq=len(OUTBOX) + 1, time=now().isoformat(timespec='seconds'), kind=kind, to=to,
                       subject=subject, body=body, **data))

def refresh(b):
    """Unpaid holds lapse at their time limit."""
    if b['status'] in ('Option', 'HOLD') and b['tl'] < now():
        b['status'] = 'Cancelled' if b['carrier'] == 'KBZ' else 'CANCELLED'
    return b

def active(b):
    refresh(b)
    return b['status'] in ('Option', 'Issued', 'ExchangeInProgress', 'HOLD', 'CONFIRMED')

def holds():
    """Seats held per (flight key, class) by every live booking (infants take no seat)."""
    c = Counter()
    for b in BOOKINGS.values():
        if active(b):
            n = sum(1 for p in b['pax'] if p['type'] != 'INF')
            legs = b['legs'] + (list(b['pending']['legs'].values()) if b.get('pending') else [])
            for l in legs:
                c[(l['fkey'], l['cls'])] += n
    return c

def remaining(fl, cls, H): return CLASSES[fl['carrier']][cls]['seats'] - H[(fl['key'], cls)]

def leg(b, order): return next((l for l in b['legs'] if l['order'] == order), None)

def taken_seats(fkey):
    return {ci['seat'] for b in BOOKINGS.values() for (ref, o), ci in b['checkin'].items()
            if ci.get('seat') and leg(b, o) and leg(b, o)['fkey'] == fkey}

def window(fl):
    t = now()
    if t < fl['dep'] - CI_OPEN:
        return 'NotAuthorized', 'Check-in opens %d hours before departure' % SEED['checkinOpensHours']
    if t > fl['dep'] - CI_CLOSE:
        return 'NotAuthorized', 'Online check-in is closed for this flight'
    return 'Checkable', None

def pick_seat(fl, cls, wanted=None):
    cab, taken = seat_cabin(fl, cls), taken_seats(fl['key'])
    valid = {'%d%s' % (r, c) for sec, r in seat_rows(fl['aircraft'], cab) for g in sec['columns'] for c in g}
    if wanted:
        wanted = norm(wanted).lstrip('0')
        if wanted not in valid:
            raise Err('Seat %s is not available in this cabin' % wanted)
        if wanted in taken:
            raise Err('Seat %s is already taken' % wanted)
        return wanted
    free = sorted(valid - taken, key=lambda s: (int(re.match(r'\d+', s).group()), s[-1]))
    if not free:
        raise Err('No seats left on this flight')
    return free[0]

def do_checkin(b, p, l, seat_wanted):
    fl = flight(l['fkey'])
    seat = '' if p['type'] == 'INF' else pick_seat(fl, l['cls'], seat_wanted)
    bp = secrets.token_hex(8)
    b['checkin'][(p['ref'], l['order'])] = {'seat': seat, 'bp': bp, 'refno': 'BR%06d' % (next(COUNTER) % 1000000),
                                           'time': now()}
    PASSES[bp] = {'pnr': b['pnr'], 'ref': p['ref'], 'order': l['order']}
    return b['checkin'][(p['ref'], l['order'])]

def bp_url(host, bp): return 'http://%s/files/boardingpass/%s.pdf' % (host, bp)

def pass_pdf(bp):
    ps = PASSES.get(bp)
    b = ps and BOOKINGS.get(ps['pnr'])
    ci = b and b['checkin'].get((ps['ref'], ps['order']))
    if not ci:
        return None, None
    p = next(x for x in b['pax'] if x['ref'] == ps['ref'])
    l = leg(b, ps['order'])
    fl = flight(l['fkey'])
    name = '%s %s %s' % (p.get('title') or '', p['first'], p['last'])
    lines = ['BOARDING PASS', '', 'Passenger: ' + name.strip().upper(), 'Booking ref (PNR): ' + b['pnr'],
             'Ticket: ' + (p.get('doc') or ''), 'Flight: ' + flight_no(fl),
             'From: %s (%s)' % (STATION[fl['org']], fl['org']), 'To: %s (%s)' % (STATION[fl['dst']], fl['dst']),
             'Date: ' + fl['dep'].strftime('%d %b %Y'), 'Departure: ' + fl['dep'].strftime('%H:%M'),
             'Boarding: ' + (fl['dep'] - timedelta(minutes=40)).strftime('%H:%M'),
             'Seat: ' + (ci['seat'] or 'INFANT'), 'Class: ' + l['cls'], 'Boarding ref: ' + ci['refno']]
    fname = 'BoardingPass_%s_%s_%s_%s.pdf' % (b['pnr'], re.sub(r'\W', '', p['last']).upper(), p.get('doc') or p['ref'], flight_no(fl))
    return pdf(lines), fname

# ---------------------------------------------------------------- payments

def pay_form(host, kind, ref, amount, cur, desc, urls, pid=None):
    pid = pid or 'P' + secrets.token_hex(6)
    PAY[pid] = {'id': pid, 'kind': kind, 'ref': ref, 'amount': amount, 'cur': cur, 'desc': desc, 'urls': urls,
                'state': 'pending', 'time': now()}
    form = ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
            '<title>Payment</title></head><body><h2>Card payment</h2><p>%s</p><p>Amount: <b>%s %s</b></p>'
            '<p>Payment reference: %s</p><form method="post" action="http://%s/pay/%s">'
            '<button type="submit" name="action" value="accept">Pay now</button> '
            '<button type="submit" name="action" value="decline">Decline</button> '
            '<button type="submit" name="action" value="cancel">Cancel</button></form></body></html>'
            % (html.escape(desc), fmt(amount), cur, pid, host, pid))
    return pid, form

def settle(pid, action):
    """Records a payment outcome, does the work behind it and returns the URL to redirect to."""
    p = PAY.get(pid)
    if not p:
        return None
    if p['state'] != 'pending':
        return p['urls'][p['state']]
    if action not in ('accept', 'cancel', 'decline'):
        action = 'cancel'
    if action == 'accept':
        try:
            SETTLERS[p['kind']](p)
        except Err as e:
            p['error'] = e.msg
            action = 'fail'
    p['state'], p['done'] = action, now()
    return p['urls'][action]

def settle_kbz(p):
    b = refresh(BOOKINGS[p['ref']])
    if b['status'] != 'Option':
        raise Err('Booking is no longer on hold')
    for x in b['pax']:
        x['doc'] = new_doc('KBZ')
    b['status'], b['paid'] = 'Issued', b['amounts']['totalDiscounted']
    if b['pax'][0].get('email'):  # the gateway mails the issued booking to the first passenger
        mail_itinerary(b, b['pax'][0]['email'])

def settle_kbzx(p):
    reissue(BOOKINGS[p['ref']])

def settle_mai(p):
    b = refresh(BOOKINGS[p['ref']])
    if b['status'] != 'HOLD':
        raise Err('Booking is no longer on hold')
    for x in b['pax']:
        x['doc'] = new_doc('MAI')
    b['status'] = 'CONFIRMED'
    mail_itinerary(b, b['contact']['EmailID'])  # the ticketing service mails the contact

def settle_maidc(p):
    if DCHANGE[p['ref']]['applied']:
        raise Err('Date change already completed')

def settle_ffp(p):
    m = MEMBERS[p['ref']]
    pts = p['points']
    m['ledger'].append({'time': now(), 'points': pts, 'text': 'Purchased %d points (invoice %s)' % (pts, p['invoice']), 'type': 'PURCHASE'})

SETTLERS = {'kbz': settle_kbz, 'kbzx': settle_kbzx, 'mai': settle_mai, 'maidc': settle_maidc, 'ffp': settle_ffp}

# ---------------------------------------------------------------- KBZ (K7 gateway)

def k7_find(pnr, last=None, ref=None, bid=None, allow_ref=True):
    b = BOOKINGS.get(norm(pnr))
    if not b or b['carrier'] != 'KBZ':
        raise Err('No booking found for this PNR')
    refresh(b)
    if last and any(norm(p['last']) == norm(last) for p in b['pax']):
        return b
    if bid and bid == b['id']:
        return b
    if not last and allow_ref and norm(ref) and norm(ref) == norm(b['customerRef']):
        return b
    raise Err('No booking found for this PNR and last name')

def k7_passenger(b, p, host):
    l0 = b['legs'][0]
    ci = b['checkin'].get((p['ref'], l0['order']))
    d = k7_coupon(b, p, l0)
    return {'ref': p['ref'], 'type': p['type'], 'civilityCode': p.get('title') or '', 'firstName': p['first'],
            'lastName': p['last'], 'email': p.get('email'), 'phoneNumber': p.get('phone'), 'mobileNumber': p.get('mobile'),
            'foid': p.get('foid'), 'foidTitle': p.get('foidTitle'), 'passportExpDate': p.get('passportExp'),
            'dateOfBirth': p.get('dob'), 'documentNumber': p.get('doc') or '', 'segmentNumber': l0['seg'],
            'seatNumber': ci['seat'] if ci else '', 'couponStatus': d['couponStatus'], 'checkInStatus': d['checkInStatus'],
            'boardingPassDownloadLink': bp_url(host, ci['bp']) if ci else '',
            'nationalityCountryCode': p.get('nationality'), 'ffpNumber': p.get('ffp')}

def k7_coupon(b, p, l):
    fl, ci = flight(l['fkey']), b['checkin'].get((p['ref'], l['order']))
    if b['status'] == 'Issued' and p.get('doc'):
        st, why = ('Checked', None) if ci else window(fl)
    else:
        st, why = 'NotAuthorized', {'ExchangeInProgress': 'An exchange is in progress'}.get(b['status'], 'Ticket not issued')
    return {'flightNo': fl['no'], 'cabinClass': CLASSES['KBZ'][l['cls']]['name'], 'origin': fl['org'],
            'destination': fl['dst'], 'departureDate': k7_dt(fl['dep']), 'arrivalDate': k7_dt(fl['arr']),
            'couponOrder': l['order'], 'segmentNumber': l['seg'], 'documentNumber': p.get('doc') or '',
            'couponStatus': ('C' if ci else 'O') if p.get('doc') else '', 'checkInStatus': st, 'notAuthorizedReason': why,
            'refETTicketFare': 'TF-%s-%d' % (p.get('doc') or p['ref'], l['order']), 'refPassenger': p['ref'],
            'transitTown': None}

def k7_seatmap(l):
    fl = flight(l['fkey'])
    taken, areas = taken_seats(fl['key']), []
    for sec in AIRCRAFT[fl['aircraft']]:
        rows = [{'rowNumber': r, 'curtains': False, 'leftSideTypeCode': None, 'rightSideTypeCode': None,
                 'columns': [{'seats': [{'letter': c, 'available': '%d%s' % (r, c) not in taken, 'seatTypeCode': 'N',
                                         'refPassenger': None, 'associatedAncillaryCode': None} for c in g]}
                             for g in sec['columns']]} for s2, r in seat_rows(fl['aircraft'], sec['cabin'])]
        areas.append({'name': sec['cabin'], 'columnSizes': [len(g) for g in sec['columns']], 'rows': rows})
    return {'aircraftName': fl['aircraft'], 'refSegment': l['seg'], 'decks': [{'deckNumber': 1, 'areas': areas}]}

def k7_details(b, host, seatmaps=False):
    refresh(b)
    details, bps = [], []
    for p in b['pax']:
        for l in b['legs']:
            details.append(k7_coupon(b, p, l))
            ci = b['checkin'].get((p['ref'], l['order']))
            if ci:
                bps.append({'couponOrders': [l['order']], 'documentNumber': p['doc'], 'httpLink': bp_url(host, ci['bp']),
                            'originDestinationOrder': l['order'], 'refItinerary': '1'})
    ods = []
    for l in b['legs']:
        fl, c = flight(l['fkey']), CLASSES['KBZ'][l['cls']]
        ods.append({'orginCode': fl['org'], 'destinationCode': fl['dst'], 'departTime': k7_dt(fl['dep']),
                    'arrivalTime': k7_dt(fl['arr']), 'refSegment': l['seg'], 'bookingClassCode': l['cls'],
                    'bookingClassName': c['name'], 'originDestinationOrder': l['order'], 'flightNo': fl['no'],
                    'webClass': c['name']})
    exch = []
    if b['status'] == 'Issued' and not b.get('pending'):
        for l in b['legs']:
            if flight(l['fkey'])['dep'] > now() + timedelta(hours=24):
                exch.append({'refItinerary': '1', 'originDestinationOrder': l['order'],
                             'etTicketFareTargets': [{'refETTicketFare': 'TF-%s-%d' % (p['doc'], l['order']),
                                                      'couponOrders': [l['order']]} for p in b['pax']]})
    a, pend = b['amounts'], b.get('pending')
    to_pay = pend['toPay'] if pend else (a['totalDiscounted'] if b['status'] == 'Option' else 0)
    return {'id': b['id'], 'pnr': b['pnr'], 'pnrStatus': b['status'], 'refCustomer': b['customerRef'],
            'saleCurrencyCode': b['cur'], 'baseAmount': a['base'], 'taxAmount': a['tax'], 'totalAmount': a['total'],
            'discountAmount': a['discount'], 'totalDiscountedAmount': a['totalDiscounted'], 'totalAmountToPay': to_pay,
            'milesAmountToPay': 0, 'timeLimit': ms(b['tl']), 'boardingPassInfos': bps,
            'seatMaps': [k7_seatmap(l) for l in b['legs']] if seatmaps else [],
            'k7Passenger': [k7_passenger(b, p, host) for p in b['pax']], 'details': details,
            'originDestinations': ods, 'exchangeableOriginDestinations': exch, 'pendingExchange': bool(pend),
            'missingTravellerRecordLocator': False, 'hideNationalityFilter': False, 'myanmarCitizen': b.get('citizen', False)}

def leg_amount(fl, cls, counts, cur):
    base = tax = 0
    for pt, n in counts.items():
        fb, ft = fare(fl, cls, pt, cur)
        base, tax = base + fb * n, tax + ft * n
    return base, tax

def amounts(base, tax, pct, cur):
    disc = money(base * pct / 100, cur) if pct else 0
    return {'base': num(base), 'tax': num(tax), 'total': num(base + tax), 'discount': num(disc),
            'totalDiscounted': num(base + tax - disc)}

def k7_offer(sess, legs, H):
    """Flights per leg, priced fare classes and itineraries (one per flight/class combination)."""
    counts, cur, pct = sess['counts'], sess['cur'], sess['pct']
    per_leg, segs = [], {}
    for (o, dst, d) in legs:
        rows = []
        for fl in flights_on('KBZ', o, dst, d):
            if not bookable(fl):
                continue
            seg = 'SEG%d' % (len(segs) + 1)
            segs[seg] = fl['key']
            fcs = []
            for i, c in enumerate(CLASSES['KBZ'].values()):
                rem = remaining(fl, c['code'], H)
                if rem < seated(counts):
                    continue
                base, tax = leg_amount(fl, c['code'], counts, cur)
                a = amounts(base, tax, pct, cur)
                fcs.append({'type': c['code'], 'refSegment': seg, 'refItinerary': None, 'refWebClass': i + 1,
                            'webClassName': c['name'], 'amount': a['total'], 'remainingSeats': rem, 'totalAmount': a['total'],
                            'discountAmount': a['discount'], 'totalDiscountedAmount': a['totalDiscounted'],
                            'weight': c['baggage'], '_ba': (base, tax)})
            rows.append((fl, seg, fcs))
        per_leg.append(rows)
    combos = [[(fl, seg, fc)] for fl, seg, fcs in per_leg[0] for fc in fcs]
    if len(per_leg) == 2:
        combos = [[a, (fl, seg, fc)] for [a] in combos for fl, seg, fcs in per_leg[1] for fc in fcs
                  if fc['type'] == a[2]['type'] and fl['dep'] >= a[0]['arr'] + timedelta(hours=1)]
    itins, sess['itins'] = [], {}
    for n, combo in enumerate(combos, 1):
        num_s = str(n)
        base = sum(fc['_ba'][0] for _, _, fc in combo)
        tax = sum(fc['_ba'][1] for _, _, fc in combo)
        for _, _, fc in combo:
            fc['refItinerary'] = fc['refItinerary'] or num_s
        ods = [{'order': str(i + 1), 'fareRule': '; '.join('%s: %s' % tuple(x) for x in SEED['fareRules'].get(fc['type'], [])),
                'coupons': [{'bookingClassCode': fc['type'], 'couponOrder': str(i + 1), 'segment': seg}]}
               for i, (fl, seg, fc) in enumerate(combo)]
        a = amounts(base, tax, pct, cur)
        itins.append({'itineraryNumber': num_s, 'airOriginDestinations': ods,
                      'saleCurrencyAmount': {'baseAmount': a['base'], 'taxAmount': a['tax'], 'totalAmount': a['total'],
                                             'discountAmount': a['discount'], 'totalDiscountedAmount': a['totalDiscounted']}})
        sess['itins'][num_s] = [{'fkey': fl['key'], 'cls': fc['type'], 'base': fc['_ba'][0], 'tax': fc['_ba'][1]}
                                for fl, seg, fc in combo]
    results = []
    for i, rows in enumerate(per_leg):
        flights = []
        for fl, seg, fcs in rows:
            fcs = [dict((k, v) for k, v in fc.items() if k != '_ba') for fc in fcs if fc['refItinerary']]
            if fcs:
                flights.append({'source': fl['org'], 'destination': fl['dst'], 'flightDate': ymd_slash(fl['date']),
                                'duration': dur(fl['dep'], fl['arr']), 'departureTime': fl['dep'].strftime('%H:%M'),
                                'arrivalTime': fl['arr'].strftime('%H:%M'), 'flightNumber': fl['no'], 'refSegment': seg,
                                'aircraftType': fl['aircraft'], 'fareClasses': fcs})
        results.append({'flights': flights, 'datePrices': date_prices(legs[i], cur, H)})
    return results, itins

def date_prices(lg, cur, H):
    o, dst, d = lg
    out = []
    for k in range(-3, 4):
        day = d + timedelta(days=k)
        prices = [sum(fare(fl, c, 'AD', cur)) for fl in flights_on('KBZ', o, dst, day) if bookable(fl)
                  for c in CLASSES['KBZ'] if remaining(fl, c, H) > 0]
        if prices:
            out.append({'flightDate': ymd_slash(day), 'price': min(prices)})
    return out

def counts_of(lst, key='passengerType'):
    c = {'AD': 0, 'CHD': 0, 'INF': 0}
    for x in lst or []:
        c[PT_OF.get(norm(x.get(key)), 'AD')] += int(x.get('count') or 0)
    return c

def check_counts(c):
    if c['AD'] < 1:
        raise Err('At least one adult is required')
    if c['INF'] > c['AD']:
        raise Err('Each infant must travel with an adult')
    if seated(c) > 9:
        raise Err('At most 9 passengers per booking')

def check_day(d, what):
    if not d:
        raise Err('Invalid %s date' % what)
    if d < today() or d > today() + timedelta(days=W):
        raise Err('The %s date is outside the booking window' % what)

def k7_search(req, host):
    o, dst = norm(req.get('sourceCode')), norm(req.get('destinationCode'))
    if ('KBZ', o, dst) not in ROUTE:
        raise Err('This route is not served')
    d = parse_date(req.get('departureDate'))
    check_day(d, 'departure')
    legs = [(o, dst, d)]
    if req.get('roundTrip'):
        r = parse_date(req.get('returnDate'))
        check_day(r, 'return')
        if r < d:
            raise Err('The return date is before the departure date')
        if ('KBZ', dst, o) not in ROUTE:
            raise Err('The return route is not served')
        legs.append((dst, o, r))
    counts = counts_of(req.get('k7Passengers'))
    check_counts(counts)
    cur = norm(req.get('currencyCode')) or 'USD'
    if cur not in SEED['currencies']:
        raise Err('Currency %s is not supported' % cur)
    sid = 'S' + secrets.token_hex(8)
    sess = {'id': sid, 'kind': 'book', 'legs': legs, 'counts': counts, 'cur': cur, 'promo': req.get('promoCode') or '',
            'pct': promo_pct(req.get('promoCode'), 'KBZ'), 'citizen': bool(req.get('myanmarCitizen')), 'prepared': None}
    results, itins = k7_offer(sess, legs, holds())
    SEARCH[sid] = sess
    if not itins:
        return {'status': 'SUCCESS', 'message': 'No flights available for the selected dates', 'result': None}
    return {'status': 'SUCCESS', 'message': 'OK', 'result': {'id': sid, 'results': results, 'itineraries': itins}}

def k7_prepare(req, host):
    sess = SEARCH.get(req.get('id'))
    if not sess or sess['kind'] != 'book':
        raise Err('Search session not found; please search again')
    itin = sess['itins'].get(req.get('iti-num'))
    if not itin:
        raise Err('Itinerary not found')
    if req.get('source-code') and norm(req['source-code']) != sess['legs'][0][0]:
        raise Err('Origin does not match the search')
    H = holds()
    for l in itin:
        if remaining(flight(l['fkey']), l['cls'], H) < seated(sess['counts']):
            raise Err('Not enough seats left in the chosen fare class')
    sess['prepared'] = req['iti-num']
    if req.get('promo-code'):
        sess['promo'], sess['pct'] = req['promo-code'], promo_pct(req['promo-code'], 'KBZ')
    pax, n = [], 0
    for pt in ('AD', 'CHD', 'INF'):
        for _ in range(sess['counts'][pt]):
            n += 1
            pax.append({'type': pt, 'ref': 'P%d' % n})
    sess['refs'] = {p['ref']: p['type'] for p in pax}
    return {'status': 'SUCCESS', 'message': 'OK', 'result': {'id': sess['id'], 'customerRef': '', 'promoCode': sess['promo'],
                                                            'bookingPassengerList': pax}}

NAME_RE = re.compile(r"^[A-Za-z][A-Za-z .'\-]*$")

def take_pax(src):
    first, last = (src.get('firstName') or '').strip(), (src.get('lastName') or '').strip()
    if not NAME_RE.match(first) or not NAME_RE.match(last):
        raise Err('Passenger first and last names are required (letters only)')
    foid = src.get('foid') or ''
    return {'first': first, 'last': last, 'title': src.get('civilityCode') or src.get('title'), 'email': src.get('email'),
            'phone': src.get('phoneNumber'), 'mobile': src.get('mobileNumber'), 'foid': foid,
            'foidTitle': src.get('foidTitle') or (foid.split('/')[0] if '/' in foid else None),
            'passportExp': src.get('passportExpDate'), 'dob': src.get('dateOfBirth') or src.get('dob'),
            'nationality': src.get('nationalityCountryCode'), 'ffp': src.get('ffpNumber') or src.get('skySmileNo')}

def dupe_check(legs, pax, skip=None):
    for b in BOOKINGS.values():
        if b is skip or not active(b):
            continue
        keys = {l['fkey'] for l in b['legs']}
        for l in legs:
            if l['fkey'] in keys:
                for p in pax:
                    if any(norm(p['first']) == norm(q['first']) and norm(p['last']) == norm(q['last']) for q in b['pax']):
                        return True
    return False

class Raw:
    def __init__(self, body, ctype='application/json', code=200, headers=None):
        self.body, self.ctype, self.code, self.headers = body, ctype, code, headers or {}

def k7_create_booking(req, host):
    sess = SEARCH.get(req.get('id'))
    if not sess or not sess.get('prepared'):
        raise Err('Booking session not found; please search again')
    plist = req.get('bookingPassengerList') or []
    if sorted(p.get('ref') or '' for p in plist) != sorted(sess['refs']):
        raise Err('Passenger list does not match the prepared flight')
    pax = []
    for p in plist:
        x = take_pax(p)
        x.update(ref=p['ref'], type=sess['refs'][p['ref']])
        pax.append(x)
    itin = sess['itins'][sess['prepared']]
    H = holds()
    for l in itin:
        if remaining(flight(l['fkey']), l['cls'], H) < seated(sess['counts']):
            raise Err('Not enough seats left in the chosen fare class')
    legs = [dict(order=i + 1, seg=str(i + 1), **l) for i, l in enumerate(itin)]
    promo = req.get('promoCode') or sess['promo']
    pct = promo_pct(promo, 'KBZ')
    b = {'carrier': 'KBZ', 'id': 'BK' + secrets.token_hex(6), 'pnr': new_pnr(), 'status': 'Option', 'created': now(),
         'tl': now() + timedelta(minutes=SEED['kbzOptionMinutes']), 'cur': sess['cur'], 'customerRef': req.get('customerRef') or '',
         'promo': promo, 'pct': pct, 'citizen': sess['citizen'], 'pax': pax, 'legs': legs, 'checkin': {},
         'amounts': amounts(sum(l['base'] for l in legs), sum(l['tax'] for l in legs), pct, sess['cur'])}
    BOOKINGS[b['pnr']] = b
    sess['prepared'] = None
    return {'status': 'SUCCESS', 'message': 'Booking created', 'id': b['id'],
            'result': {'id': b['id'], 'pnr': b['pnr'], 'booking': k7_details(b, host)}}

def k7_by_id(bid):
    for b in BOOKINGS.values():
        if b['carrier'] == 'KBZ' and (b['id'] == bid or (b.get('pending') or {}).get('xid') == bid):
            return refresh(b)
    x = SEARCH.get(bid)
    if x and x.get('pnr') in BOOKINGS:
        return refresh(BOOKINGS[x['pnr']])
    raise Err('Booking not found')

def return_urls(req):
    urls = {k: req.get(k + 'Url') for k in ('accept', 'cancel', 'decline')}
    if not all(urls.values()):
        raise Err('acceptUrl, cancelUrl and declineUrl are required')
    urls['fail'] = urls['decline']
    return urls

def k7_create_ticket(req, host):
    b = k7_by_id(req.get('id'))
    urls = return_urls(req)
    if b['status'] != 'Option':
        raise Err('Booking %s cannot be paid (status %s)' % (b['pnr'], b['status']))
    if dupe_check(b['legs'], b['pax'], skip=b):  # the gateway finds duplicates when it tickets
        return Raw(json.dumps({'status': 'TTI_DupePassengerFlight',
                               'message': 'These passengers are already booked on this flight.'}), code=409)
    pid, form = pay_form(host, 'kbz', b['pnr'], b['amounts']['totalDiscounted'], b['cur'],
                         'Flight booking %s (%s)' % (b['pnr'], ', '.join(flight_no(flight(l['fkey'])) for l in b['legs'])), urls)
    return {'status': 'SUCCESS', 'message': 'OK', 'result': {'id': b['id'], 'htmlForm': form}}

def k7_load_details(req, host):
    b = k7_find(req.get('pnrNumber'), req.get('lastName'), req.get('customerRef'))
    return {'status': 'SUCCESS', 'message': 'OK', 'result': k7_details(b, host)}

def k7_mod_booking(req, host):
    b = k7_find(req.get('pnr'), req.get('passengerName'), req.get('customerRef'))
    if b['status'] not in ('Option', 'ExchangeInProgress'):
        raise Err('Passengers can only be changed before ticketing or during an exchange')
    byref = {p['ref']: p for p in b['pax']}
    upd = []
    for src in req.get('bookingPassengers') or []:
        if src.get('ref') not in byref:
            raise Err('Unknown passenger %s' % src.get('ref'))
        x = take_pax(src)
        upd.append((byref[src['ref']], x))
    for p, x in upd:
        p.update({k: v for k, v in x.items() if v is not None})
    return {'status': 'SUCCESS', 'message': 'Booking updated', 'id': b['id'],
            'result': {'id': b['id'], 'booking': k7_details(b, host)}}

def k7_prepare_checkin(req, host):
    b = k7_find(req.get('pnr'), req.get('passengerName'), req.get('customerRef'), allow_ref=bool(req.get('customerRef')))
    if b['status'] != 'Issued':
        raise Err('Booking %s is not ticketed (status %s)' % (b['pnr'], b['status']))
    seats = []
    for (ref, o), ci in b['checkin'].items():
        if ci['seat']:
            r, c = re.match(r'(\d+)(\w)', ci['seat']).groups()
            seats.append({'code': 'SEAT', 'label': 'Passenger Seat', 'refPassenger': ref, 'refSeg': leg(b, o)['seg'],
                          'text': ci['seat'], 'seatData': {'areaName': seat_cabin(flight(leg(b, o)['fkey']), leg(b, o)['cls']),
                                                           'deckNumber': '1', 'rowNumber': int(r), 'seatLetter': c}})
    return {'status': 'SUCCESS', 'message': 'OK', 'result': {'booking': k7_details(b, host, True), 'seatedSsrList': seats}}

def k7_checkin(req, host):
    uid = req.get('uniqueID') or {}
    b = k7_find(uid.get('id'), req.get('passengerName'), req.get('customerRef'), allow_ref=bool(req.get('customerRef')))
    if b['status'] != 'Issued':
        raise Err('Booking %s is not ticketed' % b['pnr'])
    bydoc = {p.get('doc'): p for p in b['pax'] if p.get('doc')}
    seat_req = {(s.get('refPassenger'), s.get('refSeg')): s.get('seatData') or {} for s in req.get('ssrList') or []
                if norm(s.get('code')) == 'SEAT'}
    todo = []
    for t in req.get('etTicketTarget') or []:
        p = bydoc.get(t.get('documentNumber'))
        if not p:
            raise Err('Ticket %s is not part of this booking' % t.get('documentNumber'))
        for o in t.get('couponOrders') or []:
            l = leg(b, int(o))
            if not l:
                raise Err('Coupon %s not found on ticket %s' % (o, p['doc']))
            if (p['ref'], l['order']) in b['checkin']:
                continue
            st, why = window(flight(l['fkey']))
            if st != 'Checkable':
                raise Err(why)
            todo.append((p, l))
    if not todo and not req.get('etTicketTarget'):
        raise Err('No passengers selected')
    for p, l in todo:
        if p['type'] == 'INF' and not any(q['type'] == 'AD' and ((q['ref'], l['order']) in b['checkin'] or (q, l) in todo) for q in b['pax']):
            raise Err('Infants must check in with an adult')
    done = []
    try:
        for p, l in todo:
            sd = seat_req.get((p['ref'], l['seg']))
            want = '%s%s' % (sd.get('rowNumber'), sd.get('seatLetter')) if sd and sd.get('seatLetter') else None
            do_checkin(b, p, l, want)
            done.append((p['ref'], l['order']))
    except Err:
        for k in done:
            b['checkin'].pop(k, None)
        raise
    return {'status': 'SUCCESS', 'message': 'Check-in completed', 'result': {'booking': k7_details(b, host, True)}}

def k7_search_exchange(req, host):
    b = k7_find(req.get('pnrNumber'), req.get('passengerName'), req.get('customerRef'), bid=req.get('id'))
    if b['status'] not in ('Issued', 'ExchangeInProgress'):
        raise Err('Only ticketed bookings can be changed')
    orders = sorted({int(o) for t in req.get('targets') or [] for o in t.get('couponOrders') or []})
    if not orders:
        orders = [o for o, f in ((1, req.get('departureFlag')), (2, req.get('returnFlag'))) if f]
    if not orders or any(not leg(b, o) for o in orders):
        raise Err('Nothing to change: choose the flights to change')
    for o in orders:
        if flight(leg(b, o)['fkey'])['dep'] <= now() + timedelta(hours=24):
            raise Err('Flights within 24 hours of departure cannot be changed')
    o1, d1 = norm(req.get('originCode')), norm(req.get('destinationCode'))
    if len(orders) == 2:
        dd, rd = parse_date(req.get('departDate')), parse_date(req.get('returnDate'))
        check_day(dd, 'departure'); check_day(rd, 'return')
        legs = [(o1, d1, dd), (d1, o1, rd)]
    else:
        d = parse_date(req.get('departDate') if orders[0] == 1 else (req.get('returnDate') or req.get('departDate')))
        check_day(d, 'travel')
        legs = [(o1, d1, d)]
    for o, dst, _ in legs:
        if ('KBZ', o, dst) not in ROUTE:
            raise Err('Route %s-%s is not served' % (o, dst))
    counts = Counter(p['type'] for p in b['pax'])
    xid = 'X' + secrets.token_hex(8)
    sess = {'id': xid, 'kind': 'exchange', 'pnr': b['pnr'], 'orders': orders, 'legs': legs, 'cur': b['cur'],
            'pct': promo_pct(req.get('promoCode'), 'KBZ'),
            'counts': {k: counts.get(k, 0) for k in ('AD', 'CHD', 'INF')}}
    results, itins = k7_offer(sess, legs, holds())
    if not itins:
        raise Err('No flights available for the selected date')
    SEARCH[xid] = sess
    return {'status': 'SUCCESS', 'message': 'OK', 'id': xid,
            'result': {'id': xid, 'booking': k7_details(b, host), 'itineraries': itins, 'results': results}}

def k7_prepare_exchange(req, host):
    sess = SEARCH.get(req.get('id'))
    if not sess or sess['kind'] != 'exchange':
        raise Err('Exchange session not found; please search again')
    b = k7_find(req.get('pnrNumber') or sess['pnr'], req.get('passengerName'), req.get('customerRef'), bid=b_id(sess))
    if b['pnr'] != sess['pnr']:
        raise Err('Exchange session belongs to another booking')
    itin = sess['itins'].get(req.get('itineraryNumber'))
    if not itin:
        raise Err('Itinerary not found')
    if b['status'] not in ('Issued', 'ExchangeInProgress'):
        raise Err('Booking cannot be exchanged (status %s)' % b['status'])
    b.pop('pending', None)
    H = holds()
    for l in itin:
        if remaining(flight(l['fkey']), l['cls'], H) < seated(sess['counts']):
            raise Err('Not enough seats left in the chosen fare class')
    new = {o: dict(order=o, seg=str(o), **l) for o, l in zip(sess['orders'], itin)}
    diff = amounts(sum(l['base'] for l in new.values()), sum(l['tax'] for l in new.values()), sess['pct'], b['cur'])['totalDiscounted'] \
        - sum(leg(b, o)['base'] + leg(b, o)['tax'] for o in new)
    b['pending'] = {'xid': sess['id'], 'legs': new, 'toPay': num(max(0, diff))}
    b['status'] = 'ExchangeInProgress'
    return {'status': 'SUCCESS', 'message': 'Exchange prepared', 'id': sess['id'],
            'result': {'id': sess['id'], 'booking': k7_details(b, host), 'itineraries': [], 'results': []}}

def b_id(sess): return BOOKINGS[sess['pnr']]['id'] if sess.get('pnr') in BOOKINGS else None

def reissue(b):
    pend = b.get('pending')
    if not pend or b['status'] != 'ExchangeInProgress':
        raise Err('No exchange in progress')
    for o, nl in pend['legs'].items():
        old = leg(b, o)
        b['legs'][b['legs'].index(old)] = nl
        for p in b['pax']:
            b['checkin'].pop((p['ref'], o), None)
    for p in b['pax']:
        p['doc'] = new_doc('KBZ')
    b['amounts'] = amounts(sum(l['base'] for l in b['legs']), sum(l['tax'] for l in b['legs']), b['pct'], b['cur'])
    b['status'] = 'Issued'
    b.pop('pending')

def k7_ticket_exchange(req, host):
    b = k7_by_id(req.get('id'))
    urls = return_urls(req)
    pend = b.get('pending')
    if not pend:
        raise Err('No exchange in progress for this booking')
    if pend['toPay'] <= 0:
        reissue(b)
        return {'status': 'SUCCESS', 'message': 'Tickets reissued', 'result': {'id': b['id'], 'htmlForm': ''}}
    pid, form = pay_form(host, 'kbzx', b['pnr'], pend['toPay'], b['cur'], 'Fare difference for booking %s' % b['pnr'], urls)
    return {'status': 'SUCCESS', 'message': 'OK', 'result': {'id': b['id'], 'htmlForm': form}}

def k7_cancel_exchange(req, host):
    # Without a last name or customer ref (the app sends neither for guest bookings), the PNR alone may drop a pending hold.
    b = BOOKINGS.get(norm(req.get('pnrNumber')))
    if not (b and b.get('pending') and not req.get('passengerName')):
        b = k7_find(req.get('pnrNumber'), req.get('passengerName'), req.get('customerRef'))
    msg = 'No exchange in progress'
    if b.get('pending'):
        b.pop('pending')
        b['status'], msg = 'Issued', 'Pending exchange cancelled'
    return {'status': 'SUCCESS', 'message': msg, 'id': b['id'], 'result': {'id': b['id'], 'booking': k7_details(b, host)}}

def k7_prebooking(req, host):
    nc = lambda c: {'code': c, 'label': STATION[c]}
    orgs = sorted({o for (c, o, d) in ROUTE if c == 'KBZ'})
    return {'status': 'SUCCESS', 'message': 'OK', 'result': {
        'airPortList': [nc(c) for c in sorted({x for (c, o, d) in ROUTE if c == 'KBZ' for x in (o, d)})],
        'passengerType': [{'code': 'AD', 'label': 'Adult'}, {'code': 'CHD', 'label': 'Child'}, {'code': 'INF', 'label': 'Infant'}],
        'allowedOriginDestinations': [{'origin': nc(o), 'destinations': [nc(d) for (c, o2, d) in sorted(ROUTE) if c == 'KBZ' and o2 == o]}
                                      for o in orgs]}}

KBZ = {'api/k7/airport/pre-booking-info': k7_prebooking, 'api/k7/airport/b001a100': k7_search,
       'api/k7/airport/b001a101': k7_prepare, 'api/k7/airport/create-booking': k7_create_booking,
       'api/k7/airport/create-ticket': k7_create_ticket, 'api/k7/airport/load-booking-details': k7_load_details,
       'api/k7/airport/mod-booking': k7_mod_booking, 'api/k7/airport/prepare-checkin': k7_prepare_checkin,
       'api/k7/airport/checkin': k7_checkin, 'api/k7/airport/search-for-exchange': k7_search_exchange,
       'api/k7/airport/prepare-exchange': k7_prepare_exchange, 'api/k7/airport/create-ticket-exchange': k7_ticket_exchange,
       'api/k7/airport/cancel-pending-exchange': k7_cancel_exchange}

# ---------------------------------------------------------------- MAI (AWS.svc)

def st(ok=True, msg=''): return {'ResultCode': '1' if ok else '0', 'ErrorMessage': msg}
def bag(c): return {'AdultBaggage': str(c['baggage']), 'ChildBaggage': str(c['baggage']), 'InfantBaggage': '10'}

def mai_segment(fl, cls, trip, rem=None):
    c = CLASSES['MAI'][cls]
    return {'Category': 'Business' if c['cabin'] == 'J' else 'Economy', 'CarrierCode': CODE['MAI'],
            'Duration': dur(fl['dep'], fl['arr']), 'NoOfSeats': str(rem if rem is not None else ''), 'StopOver': '0',
            'TripType': trip, 'Origin': fl['org'], 'Destination': fl['dst'], 'DepartureDate': dmy(fl['dep']),
            'ArrivalDate': dmy(fl['arr']), 'DepartureTime': fl['dep'].strftime('%H:%M'), 'ArrivalTime': fl['arr'].strftime('%H:%M'),
            'Class': cls, 'FareBasisCode': c['basis'], 'OperatingAirline': SCHED[fl['no']][2].get('operatedBy', CODE['MAI']),
            'AirCraftType': fl['aircraft'], 'AllowBaggageDetail': bag(c), 'FlightNumber': fl['no']}

def mai_fare(fl, cls, pt, cur, pct=0):
    base, tax = fare(fl, cls, pt, cur)
    return base - (money(base * pct / 100, cur) if pct else 0), tax

def paxfare(pt, base, tax, cur, cls, promo=''):
    c = CLASSES['MAI'][cls]
    return {'PaxType': MAI_PT[pt], 'BaseFare': base, 'Taxes': [{'TaxCode': 'YQ', 'Amount': tax}], 'TotalTaxFare': fmt(tax),
            'GrossFare': base + tax, 'CurrencyCode': cur, 'Commission': 0, 'Incentive': 0, 'PromoCode': promo, 'FareClass': cls,
            'FareBasisCode': c['basis'], 'AllowBaggageDetail': bag(c)}

def mai_paxfares(fls, cls, counts, cur, pct, promo=''):
    return [paxfare(pt, sum(mai_fare(fl, cls, pt, cur, pct)[0] for fl in fls), sum(mai_fare(fl, cls, pt, cur, pct)[1] for fl in fls),
                    cur, cls, promo if pct else '') for pt in ('AD', 'CHD', 'INF') if counts.get(pt)]

def pax_counts(pd):
    pd = pd or {}
    return {'AD': int(pd.get('AdultCount') or 0), 'CHD': int(pd.get('ChildCount') or 0), 'INF': int(pd.get('InfantCount') or 0)}

def mai_avail(kind, o, dst, d, r, counts, cur, cabin, promo='', pnr=None, penalty=None):
    """Availability: one Flight per itinerary x fare class, stored under a new SequenceID."""
    if ('MAI', o, dst) not in ROUTE:
        raise Err('This route is not served')
    check_day(d, 'departure')
    if r:
        check_day(r, 'return')
        if r < d:
            raise Err('The return date is before the departure date')
        if ('MAI', dst, o) not in ROUTE:
            raise Err('The return route is not served')
    check_counts(counts)
    if cur not in SEED['currencies']:
        raise Err('Currency %s is not supported' % cur)
    pct = promo_pct(promo, 'MAI')
    trip = 'R' if r else 'O'
    H = holds()
    outs = [fl for fl in flights_on('MAI', o, dst, d) if bookable(fl)]
    rets = [fl for fl in flights_on('MAI', dst, o, r) if bookable(fl)] if r else [None]
    want = {'E': 'Y', 'B': 'J'}.get(norm(cabin))
    seq = 'Q' + secrets.token_hex(8)
    flights, offers = [], set()
    for cls, c in CLASSES['MAI'].items():
        if want and c['cabin'] != want:
            continue
        for a in outs:
            for b in rets:
                if b and b['dep'] < a['arr'] + timedelta(hours=1):
                    continue
                fls = [a] + ([b] if b else [])
                rem = min(remaining(fl, cls, H) for fl in fls)
                if rem < seated(counts):
                    continue
                flights.append({'PaxFares': mai_paxfares(fls, cls, counts, cur, pct, promo),
                                'Segments': [mai_segment(fl, cls, trip, rem) for fl in fls]})
                offers.add((a['key'], b['key'] if b else None, cls))
    MAI_SEQ[seq] = {'kind': kind, 'counts': counts, 'cur': cur, 'trip': trip, 'pct': pct, 'promo': promo,
                    'offers': offers, 'pnr': pnr, 'priced': None}
    res = {'SequenceID': seq, 'Status': st(True, '' if flights else 'No flights available')}
    if flights:
        res['Flights'] = flights
    if penalty:
        res['Penaltycharges'] = penalty
    return res

def find_mai_flight(no, day, org=None):
    no = norm(no).replace(' ', '')
    no = no[len(CODE['MAI']):] if no.startswith(CODE['MAI']) else no
    if no not in SCHED or SCHED[no][0] != 'MAI' or not day:
        raise Err('Unknown flight %s' % no)
    fl = inst(no, day)
    if day.isoweekday() not in SCHED[no][2]['days'] or (org and norm(org) != fl['org']):
        raise Err('Flight %s does not operate on %s' % (no, day))
    return fl

def mai_getavailability(req, host):
    r = parse_date(req.get('ReturnDate')) if norm(req.get('TripType')) == 'R' else None
    return mai_avail('book', norm(req.get('OriginCode')), norm(req.get('DestinationCode')), parse_date(req.get('OnwardDate')), r,
                     pax_counts(req.get('PassengerDetail')), norm(req.get('CurrencyCode')) or 'MMK', req.get('Cabin'),
                     req.get('PromoCode') or '')

def mai_price(req, host):
    s = MAI_SEQ.get(req.get('SequenceID'))
    if not s:
        raise Err('Unknown SequenceID; please search again')
    segs = (req.get('PricingSegments') or {}).get('PricingSegment') or []
    if not segs:
        raise Err('No segments to price')
    fls = [find_mai_flight(x.get('FlightNumber'), parse_date(x.get('DepartureDate')), x.get('Origin')) for x in segs]
    cls = norm(segs[0].get('Class'))
    key = (fls[0]['key'], fls[1]['key'] if len(fls) > 1 else None, cls)
    if key not in s['offers']:
        raise Err('The selected flights were not offered in this search')
    H = holds()
    rem = min(remaining(fl, cls, H) for fl in fls)
    if rem < seated(s['counts']):
        raise Err('Not enough seats left in the selected class')
    s['priced'] = {'fkeys': [fl['key'] for fl in fls], 'cls': cls}
    return {'SequenceID': req['SequenceID'],
            'Flight': {'PaxFares': mai_paxfares(fls, cls, s['counts'], s['cur'], s['pct'], s['promo']),
                       'Segments': [mai_segment(fl, cls, s['trip'], rem) for fl in fls]},
            'SSR': {'Meals': [{'MealCode': m['code'], 'MealDescription': m['name'], 'Amount': fmt(meal_price(m['code'], s['cur']))}
                              for k in ('adult', 'child') for m in SEED['meals']['MAI'][k]],
                    'OtherSSR': [{'SSRCODE': 'WCHR', 'Amount': '0'}]},
            'Status': st()}

def meal_price(code, cur):
    for lst in SEED['meals']['MAI'].values():
        for m in lst:
            if m['code'] == norm(code):
                return m['price'] * (SEED['mmkPerUsd'] if cur == 'MMK' else 1)
    return 0

def mai_amount(b):
    """What the app's confirm screen totals: the fares plus the wheelchair charges (WCHR is free); meals are not added."""
    total = 0
    for p in b['pax']:
        for l in b['legs']:
            base, tax = l['fares'][p['type']]
            total += base + tax
    return total

def mai_find(pnr):
    b = BOOKINGS.get(norm(pnr))
    if not b or b['carrier'] != 'MAI':
        raise Err('No booking found for PNR %s' % (pnr or ''))
    return refresh(b)

def mai_book(req, host):
    s = MAI_SEQ.get(req.get('SequenceID'))
    if not s or s['kind'] != 'book' or not s['priced']:
        raise Err('Please price the itinerary before booking')
    infos = (req.get('PassengerInformation') or {}).get('PassengerInfo') or []
    c = Counter(PT_OF.get(norm(p.get('PaxType')), 'AD') for p in infos)
    if any(c.get(k, 0) != v for k, v in s['counts'].items()):
        raise Err('Passenger details do not match the searched passenger counts')
    contact = dict(req.get('ContactDetails') or {})
    contact['EmailID'] = contact.get('EmailID') or contact.get('EmailId') or contact.get('Email')
    if '@' not in (contact['EmailID'] or ''):
        raise Err('A contact e-mail address is required')
    fls = [flight(k) for k in s['priced']['fkeys']]
    cls = s['priced']['cls']
    H = holds()
    if min(remaining(fl, cls, H) for fl in fls) < seated(s['counts']):
        raise Err('Not enough seats left in the selected class')
    pax = []
    for i, src in enumerate(infos, 1):
        x = take_pax({'firstName': src.get('FirstName'), 'lastName': src.get('LastName'), 'title': src.get('Title'),
                      'email': src.get('Email'), 'dob': src.get('DateOfBirth'), 'ffpNumber': src.get('FFPNumber')})
        x.update(ref=str(i), type=PT_OF.get(norm(src.get('PaxType')), 'AD'), gender=src.get('Gender'),
                 passport=src.get('PassportNo'), meals={1: src.get('ObMeals'), 2: src.get('IbMeals')},
                 wheel={1: src.get('ObWheelChair'), 2: src.get('IbwheelChair')})
        pax.append(x)
    legs = [{'order': i + 1, 'seg': str(i + 1), 'fkey': fl['key'], 'cls': cls,
             'fares': {pt: mai_fare(fl, cls, pt, s['cur'], s['pct']) for pt in ('AD', 'CHD', 'INF')}} for i, fl in enumerate(fls)]
    if dupe_check(legs, pax):
        raise Err('These passengers are already booked on this flight')
    b = {'carrier': 'MAI', 'id': 'MB' + secrets.token_hex(6), 'pnr': new_pnr(), 'spnr': str(next(COUNTER)),
         'track': 'TRK' + secrets.token_hex(5).upper(), 'status': 'HOLD', 'created': now(),
         'tl': now() + timedelta(minutes=SEED['maiHoldMinutes']), 'cur': s['cur'], 'trip': s['trip'], 'contact': contact,
         'pax': pax, 'legs': legs, 'checkin': {}, 'customerRef': ''}
    b['amount'] = mai_amount(b)
    BOOKINGS[b['pnr']] = b
    s['priced'] = None
    return mai_booking_res(b)

def mai_booking_res(b, ticket=False):
    fls = [flight(l['fkey']) for l in b['legs']]
    cls = b['legs'][0]['cls']
    fares = {MAI_PT[pt]: paxfare(pt, sum(l['fares'][pt][0] for l in b['legs']), sum(l['fares'][pt][1] for l in b['legs']), b['cur'], cls)
             for pt in {p['type'] for p in b['pax']}}
    res = {'BookingAmount': int(round(b['amount'])) if ticket else fmt(b['amount']), 'BookingTrackID': b['track'],
           'ContactDetails': b['contact'], 'FlightDetails': {'FlightDetail': [mai_segment(fl, cls, b['trip']) for fl in fls]},
           'PassengerDetails': {'PassengerDetail': [{'AirlinePnr': b['pnr'], 'TicketNo': p.get('doc') or '',
                                                     'FareDetails': fares.get(MAI_PT[p['type']]), 'SSRInfo': [],
                                                     'FrequentFlyerNo': p.get('ffp') or '',
                                                     'Taxes': (fares.get(MAI_PT[p['type']]) or {}).get('Taxes', [])} for p in b['pax']]},
           'Status': st(), 'TicketStatus': 'Confirmed' if b['status'] == 'CONFIRMED' else b['status'].title(), 'TripType': b['trip']}
    return res

def mai_ticket(req, host):
    b = next((x for x in BOOKINGS.values() if x['carrier'] == 'MAI' and x.get('track') == req.get('BookingTrackID')), None)
    if not b:
        raise Err('Unknown BookingTrackID')
    refresh(b)
    if b['status'] != 'CONFIRMED':
        raise Err('Payment has not been received for this booking')
    return mai_booking_res(b, ticket=True)

def seg_for_date(b, d):
    return next((l for l in b['legs'] if flight(l['fkey'])['date'] == d), None) if d else None

def pnr_rows(b):
    rows = []
    status = {'CONFIRMED': 'Confirmed', 'HOLD': 'Hold', 'CANCELLED': 'Cancelled'}[b['status']]
    for p in b['pax'] + b.get('moved', []):
        for l in b['legs']:
            fl = flight(l['fkey'])
            base, tax = l['fares'][p['type']]
            ci = b['checkin'].get((p['ref'], l['order']))
            rows.append({'AirlinePnr': b['pnr'], 'SPNR': b['spnr'], 'CRSPnr': b['pnr'], 'ChildSPNR': '', 'ParentSPNR': '',
                         'Title': p.get('title') or '', 'FirstName': p['first'], 'MiddleName': '', 'LastName': p['last'],
                         'PassengerType': LONG_PT[p['type']], 'PaxNo': p['ref'], 'TicketNo': p.get('doc') or '',
                         'TicketStatus': 'Rescheduled' if p.get('rescheduled') else status, 'Origin': fl['org'], 'Destination': fl['dst'], 'DepartureDate': mai_dt(fl['dep']),
                         'ArrivalDate': mai_dt(fl['arr']), 'FlightNo': flight_no(fl), 'BookingClass': l['cls'],
                         'FareBasisCode': CLASSES['MAI'][l['cls']]['basis'], 'GrossFare': fmt(base + tax), 'BaseFare': fmt(base),
                         'TaxAmount': fmt(tax), 'TaxDetail': 'YQ:%s' % fmt(tax), 'Currency': b['cur'], 'TripType': b['trip'],
                         'SegmentNo': str(l['order']), 'SegmentType': 'OB' if l['order'] == 1 else 'IB',
                         'EmailId': p.get('email') or b['contact'].get('EmailID') or '', 'ContactNo': b['contact'].get('MobileNumber') or '',
                         'CheckInStatus': 'Checked' if ci else '', 'Meals': p['meals'].get(l['order']) or '',
                         'WheelChairCode': p['wheel'].get(l['order']) or '', 'WheelChairAmount': '0', 'DOB': p.get('dob') or '',
                         'AirlineCode': CODE['MAI'], 'BookedDate': mai_dt(b['created']),
                         'Category': 'Business' if CLASSES['MAI'][l['cls']]['cabin'] == 'J' else 'Economy', 'FFPNumber': p.get('ffp') or '',
                         'PaymentType': 'B', 'Baggage': str(CLASSES['MAI'][l['cls']]['baggage']), 'BaggageAmount': '0',
                         'FareId': '', 'IDProof': '', 'ProofNo': p.get('passport') or '', 'Address': b['contact'].get('Address') or '',
                         'AgencyName': '', 'AgentId': '', 'AgentMailId': '', 'TerminalId': '', 'UserName': ''})
    return rows

def mai_pnr(req, host):
    b = mai_find(req.get('AirlinePNR'))
    if req.get('LastName') and not any(norm(p['last']) == norm(req['LastName']) for p in b['pax']):
        raise Err('No booking found for this PNR and last name')
    if (req.get('DepartureDate') or '').strip() and not seg_for_date(b, parse_date(req['DepartureDate'])):
        raise Err('No flight on this booking departs on the given date')
    return {'PNRDetails': pnr_rows(b), 'Status': st()}

def fi(fl, l):
    return {'Airline': CODE['MAI'], 'Origin': fl['org'], 'Destination': fl['dst'], 'Departuredate': fl['dep'].strftime('%Y-%m-%d'),
            'DepartureTime': fl['dep'].strftime('%H:%M'), 'Arrivaldate': fl['arr'].strftime('%Y-%m-%d'),
            'ArrivalTime': fl['arr'].strftime('%H:%M'), 'Class': l['cls'], 'FlightNo': fl['no'],
            'Direction': 'OB' if l['order'] == 1 else 'IB'}

def mai_confirmed_leg(pnr, day):
    b = mai_find(pnr)
    if b['status'] != 'CONFIRMED':
        raise Err('Booking %s is not ticketed' % b['pnr'])
    l = seg_for_date(b, day)
    if not l:
        raise Err('No flight on this booking departs on the given date')
    return b, l

def ci_info(b, p, l, ci):
    fl = flight(l['fkey'])
    return {'AIRLINECODE': CODE['MAI'], 'BOARDINGTIME': (fl['dep'] - timedelta(minutes=40)).strftime('%Y-%m-%d %I:%M:%S %p'),
            'CLASS': l['cls'], 'DATE': mai_dt(fl['dep']), 'DEPARTURETIME': fl['dep'].strftime('%H:%M'), 'DESTINATION': fl['dst'],
            'FIRSTNAME': norm(p['first']), 'FLIGHTNO': flight_no(fl),
            'GENDER': 'F' if norm(p.get('title')) in ('MRS', 'MS', 'MISS') else 'M', 'LASTNAME': norm(p['last']),
            'ORIGIN': fl['org'], 'REFERENCENUMBER': ci['refno'], 'SCHEDULEDARRIVALTIME': fl['arr'].strftime('%H:%M'),
            'SEATNO': ci['seat']}

def mai_checkin_data(req, host):
    b, l = mai_confirmed_leg(req.get('AirlinePNR'), parse_date(req.get('DepartureDate')))
    fl = flight(l['fkey'])
    state, why = window(fl)
    pax = [] if state != 'Checkable' else [
        {'CheckInStatus': 'Checked' if (p['ref'], l['order']) in b['checkin'] else 'Checkable', 'FirstName': p['first'],
         'LastName': p['last'], 'MiddleName': '', 'PaxRefNo': p['ref'], 'Paxtype': MAI_PT[p['type']],
         'SEATNO': (b['checkin'].get((p['ref'], l['order'])) or {}).get('seat', ''), 'SeatIndicator': 'N',
         'TicketNumber': p.get('doc') or '', 'Title': p.get('title') or ''} for p in b['pax']]
    # outside the window the service lists no flight either (the app reads both lists empty as "not available")
    return {'FlightInformation': [fi(fl, l)] if pax else [], 'PassengerInfromation': pax, 'status': st(True, why or '')}

def mai_view_checkin(req, host):
    b, l = mai_confirmed_leg(req.get('AirlinePNR'), parse_date(req.get('DepartureDate')))
    return {'CheckinInformation': [ci_info(b, p, l, b['checkin'][(p['ref'], l['order'])]) for p in b['pax']
                                   if (p['ref'], l['order']) in b['checkin']], 'Status': st()}

def mai_seatmap(req, host):
    x = (req.get('FlightInformation') or [{}])[0]
    fl = find_mai_flight(x.get('FlightNo'), parse_date(x.get('Departuredate')), x.get('Origin'))
    taken, rows = taken_seats(fl['key']), []
    for sec, r in seat_rows(fl['aircraft']):
        for g in sec['columns']:
            for c in g:
                edge = c in (sec['columns'][0][0], sec['columns'][-1][-1])
                rows.append({'Cabintype': sec['cabin'], 'RowNumber': str(r), 'SeatNumber': c,
                             'SeatAvailability': '0' if '%d%s' % (r, c) in taken else '1', 'SeatCharacteristics': 'W' if edge else ''})
    return {'AircraftType': fl['aircraft'], 'Cabintype': 'Y', 'Seatmapdetails': rows, 'status': st()}

def mai_webcheckin(req, host):
    x = (req.get('FlightInformation') or [{}])[0]
    b, l = mai_confirmed_leg(req.get('AirlinePNR'), parse_date(x.get('Departuredate')))
    fl = flight(l['fkey'])
    state, why = window(fl)
    if state != 'Checkable':
        raise Err(why)
    todo = []
    for src in req.get('PassengerInformation') or []:
        p = next((p for p in b['pax'] if src.get('TicketNumber') and p.get('doc') == src['TicketNumber']), None) or \
            next((p for p in b['pax'] if norm(p['first']) == norm(src.get('FirstName')) and norm(p['last']) == norm(src.get('LastName'))), None)
        if not p:
            raise Err('Passenger %s %s is not on this booking' % (src.get('FirstName'), src.get('LastName')))
        todo.append((p, src.get('SEATNO')))
    if not todo:
        raise Err('No passengers selected')
    out, done = [], []
    try:
        for p, seat in todo:
            ci = b['checkin'].get((p['ref'], l['order']))
            if not ci:
                ci = do_checkin(b, p, l, seat or None)
                done.append((p['ref'], l['order']))
            out.append(ci_info(b, p, l, ci))
    except Err:
        for k in done:
            b['checkin'].pop(k, None)
        raise
    return {'CheckinInformation': out, 'Status': st()}

def mai_sendmail(req, host):
    b = mai_find(req.get('PNR'))
    to = req.get('MailTo') or b['contact'].get('EmailID')
    if not to:
        raise Err('No recipient')
    mail_itinerary(b, to)
    return {'Status': st()}

def mail_itinerary(b, to):
    legs = ['%s %s-%s %s' % (flight_no(flight(l['fkey'])), flight(l['fkey'])['org'], flight(l['fkey'])['dst'],
                              flight(l['fkey'])['dep'].strftime('%d %b %Y %H:%M')) for l in b['legs']]
    mail('itinerary', to, 'Your booking %s' % b['pnr'], 'Booking %s (%s): %s' % (b['pnr'], b['status'], '; '.join(legs)), pnr=b['pnr'])

def mai_farerule(req, host):
    segs = (req.get('Flights') or {}).get('PricingSegment') or []
    s = MAI_SEQ.get(req.get('SequenceID'))
    classes = sorted({norm(x.get('Class')) for x in segs if x.get('Class')}) or ([s['priced']['cls']] if s and s.get('priced') else [])
    if not classes:
        raise Err('No fare class given')
    return {'RuleText': [{'Title': '%s class - %s' % (c, t), 'Description': d} for c in classes for t, d in SEED['fareRules'].get(c, [])],
            'Status': st()}

def mai_reschedule(req, host):
    b = mai_find(req.get('AirlinePNR'))
    if b['status'] != 'CONFIRMED':
        raise Err('Only ticketed bookings can be changed')
    if flight(b['legs'][0]['fkey'])['dep'] <= now() + timedelta(hours=24):
        raise Err('Date change is not allowed within 24 hours of departure')
    o, dst = flight(b['legs'][0]['fkey'])['org'], flight(b['legs'][0]['fkey'])['dst']
    d = parse_date(req.get('DepartureDate'))
    r = parse_date(req.get('ArrivalDate')) if b['trip'] == 'R' else None
    pen = SEED['dateChangePenalty'][b['cur']]
    counts = dict(pax_counts(req.get('PassengerDetail')), INF=0)
    if not seated(counts):
        c = Counter(p['type'] for p in b['pax'])
        counts = {'AD': c['AD'], 'CHD': c['CHD'], 'INF': 0}
    # penalties are totals for the passengers asked about (0 for a type with none), as the app adds them once each
    return mai_avail('change', o, dst, d, r, counts, b['cur'], None, pnr=b['pnr'],
                     penalty={'AdultPenalty': fmt(pen['ADT'] * counts['AD']), 'ChildPenalty': fmt(pen['CHD'] * counts['CHD'])})

def mai_datechange(req, host):
    seq = req.get('SequenceId')
    s = MAI_SEQ.get(seq)
    if not s or s['kind'] != 'change':
        raise Err('Unknown SequenceId; please search again')
    b = mai_find(s['pnr'])
    if b['status'] != 'CONFIRMED':
        raise Err('Booking cannot be changed')
    sel = []
    for src in req.get('PassengerInformation') or []:
        p = next((p for p in b['pax'] if p['ref'] == str(src.get('PaxRefNo'))), None) or \
            next((p for p in b['pax'] if norm(p['first']) == norm(src.get('FirstName')) and norm(p['last']) == norm(src.get('LastName'))), None)
        if not p:
            raise Err('Passenger %s %s is not on this booking' % (src.get('FirstName'), src.get('LastName')))
        if p not in sel:
            sel.append(p)
    if not sel:
        raise Err('Select the passengers to change')
    if not any(p['type'] == 'AD' for p in sel):
        raise Err('At least one adult must be included')
    newlegs = {}
    for x in req.get('FlightInformation') or []:
        order = 2 if norm(x.get('Direction')) == 'IB' else 1
        fl = find_mai_flight(x.get('FlightNo'), parse_date(x.get('Departuredate')), x.get('Origin'))
        newlegs[order] = (fl, norm((x.get('Class') or '').split('-')[0]))
    if not newlegs or any(not leg(b, o) for o in newlegs):
        raise Err('No new flights given')
    out_key = newlegs.get(1, (flight(leg(b, 1)['fkey']),))[0]['key']
    ret = newlegs.get(2, (flight(leg(b, 2)['fkey']),) if leg(b, 2) else (None,))[0]
    cls = list(newlegs.values())[0][1]
    if (out_key, ret['key'] if ret else None, cls) not in s['offers']:
        raise Err('The selected flights were not offered in this search')
    H = holds()
    n = sum(1 for p in sel if p['type'] != 'INF')
    for fl, c in newlegs.values():
        if remaining(fl, c, H) < n:
            raise Err('Not enough seats left on %s' % flight_no(fl))
    pen = SEED['dateChangePenalty'][b['cur']]
    legs = {o: {'order': o, 'seg': str(o), 'fkey': fl['key'], 'cls': c, 'fares': {pt: fare(fl, c, pt, b['cur']) for pt in ('AD', 'CHD', 'INF')}}
            for o, (fl, c) in newlegs.items()}
    total = 0
    for p in sel:
        old = sum(sum(leg(b, o)['fares'][p['type']]) for o in legs)
        new = sum(sum(l['fares'][p['type']]) for l in legs.values())
        total += pen.get(MAI_PT[p['type']], 0) + max(0, new - old)
    total = int(math.ceil(total))
    split = len(sel) < len(b['pax'])
    if split and not any(p['type'] == 'AD' for p in b['pax'] if p not in sel):
        raise Err('An adult must stay on the original booking')
    dc = {'seq': seq, 'pnr': b['pnr'], 'refs': [p['ref'] for p in sel], 'legs': legs, 'amount': total,
          'track': 'DC' + secrets.token_hex(5).upper(), 'newpnr': new_pnr() if split else b['pnr'], 'applied': False}
    DCHANGE[seq] = dc
    if total == 0:
        apply_change(dc)
    return dc_res(dc, b)

def dc_res(dc, b):
    first = dc['legs'].get(1) or list(dc['legs'].values())[0]
    return {'SequenceID': dc['seq'], 'AirlinePNR': dc['newpnr'], 'Currency': b['cur'], 'RshFlag': 'Y' if dc['amount'] else 'N',
            'PaymentAmount': str(dc['amount']) if dc['amount'] else '', 'Departuredate': dmy(flight(first['fkey'])['dep']),
            'TrackID': dc['track'], 'status': st()}

def apply_change(dc):
    b = BOOKINGS[dc['pnr']]
    moved = [p for p in b['pax'] if p['ref'] in dc['refs']]
    if dc['newpnr'] != b['pnr']:
        nb = dict(b, pnr=dc['newpnr'], id='MB' + secrets.token_hex(6), spnr=str(next(COUNTER)), track=dc['track'],
                  pax=moved, legs=[dict(l) for l in b['legs']], checkin={}, moved=[])
        b['pax'] = [p for p in b['pax'] if p['ref'] not in dc['refs']]
        b['moved'] = b.get('moved', []) + [dict(p, rescheduled=True) for p in moved]  # their old tickets stay listed as rescheduled
        for k in [k for k in b['checkin'] if k[0] in dc['refs']]:
            b['checkin'].pop(k)
        b['amount'] = mai_amount(b)
        BOOKINGS[nb['pnr']] = b = nb
    for o, l in dc['legs'].items():
        b['legs'][b['legs'].index(leg(b, o))] = l
        for p in moved:
            b['checkin'].pop((p['ref'], o), None)
    for p in moved:
        p['doc'] = new_doc('MAI')
    b['amount'] = mai_amount(b)
    dc['applied'] = True

def mai_datechange_confirm(req, host):
    dc = DCHANGE.get(req.get('SequenceID'))
    if not dc:
        raise Err('Unknown SequenceID')
    if not dc['applied']:
        p = PAY.get(req.get('PaymentRef'))
        if not p or p['kind'] != 'maidc' or p['ref'] != dc['seq'] or p['state'] != 'accept':
            raise Err('Payment for this date change has not been received')
        apply_change(dc)
    return dc_res(dc, BOOKINGS[dc['newpnr']])

def mai_currency(req, host): return {'Currency': list(SEED['currencies']), 'Status': st()}

def mai_auth(req, host):
    a = SEED['maiAgent']
    if (req.get('AgentID'), req.get('UserName'), req.get('Password')) != (a['AgentID'], a['UserName'], a['Password']):
        return {'SecurityToken': None, 'Status': st(False, 'Invalid agent credentials')}
    tok = secrets.token_hex(16)
    MAI_TOKENS.add(tok)
    return {'SecurityToken': tok, 'Status': st()}

# path -> (handler, empty response skeleton, status key)
MAI = {'getAuthentication': (mai_auth, {}, 'Status'), 'getcurrency': (mai_currency, {'Currency': []}, 'Status'),
       'getavailability': (mai_getavailability, {}, 'Status'), 'PriceItinerary': (mai_price, {}, 'Status'),
       'AirBook': (mai_book, {}, 'Status'), 'AirTicket': (mai_ticket, {}, 'Status'),
       'Getpnrdetails': (mai_pnr, {'PNRDetails': []}, 'Status'),
       'CheckinData': (mai_checkin_data, {'FlightInformation': [], 'PassengerInfromation': []}, 'status'),
       'ViewCheckinDetails': (mai_view_checkin, {'CheckinInformation': []}, 'Status'),
       'GetSeatMap': (mai_seatmap, {'Seatmapdetails': []}, 'status'), 'WebCheckin': (mai_webcheckin, {'CheckinInformation': []}, 'Status'),
       'SendMail': (mai_sendmail, {}, 'Status'), 'FareRule': (mai_farerule, {'RuleText': []}, 'Status'),
       'RescheduleAvailability': (mai_reschedule, {}, 'Status'), 'DateChange': (mai_datechange, {}, 'status'),
       'DateChangeConfirmation': (mai_datechange_confirm, {}, 'status')}

# ---------------------------------------------------------------- FFP / CMS

def ok(**kw): return dict({'messageCode': 'SUCCESS', 'message': 'OK', 'status': 'SUCCESS'}, **kw)

def auth(ctx, member_no=None):
    s = SESSIONS.get(ctx['headers'].get('AUTH_TOKEN') or '')
    if not s or s['exp'] < time.time():
        SESSIONS.pop(ctx['headers'].get('AUTH_TOKEN') or '', None)
        raise Err('Session expired, please log in again', 'AUTH_TOKEN_EXPIRED')
    m = MEMBERS[s['memberNo']]
    if member_no and member_no != m['memberNo']:
        raise Err('Member number does not match the logged-in member', 'PROCESS_FAILED')
    return m

def member(no): return MEMBERS.get((no or '').strip())
def balance(m): return sum(t['points'] for t in m['ledger'])
def full_name(m): return '%s %s' % (m['firstName'], m['lastName'])
def pt_rate(): return SEED['points']

def member_by_login(name):
    name = norm(name)
    return next((m for m in MEMBERS.values() if name in (norm(m['username']), norm(m['memberNo']), norm(m['email']))), None)

def start_session(m):
    tok = secrets.token_hex(20)
    SESSIONS[tok] = {'memberNo': m['memberNo'], 'exp': time.time() + ARGS.session_ttl}
    return tok

def end_sessions(m):
    for t in [t for t, s in SESSIONS.items() if s['memberNo'] == m['memberNo']]:
        SESSIONS.pop(t)

PROFILE = ['title', 'firstName', 'lastName', 'idType', 'idNo', 'dob', 'occupation', 'companyName', 'position', 'phoneNo',
           'mobile', 'fax', 'homeAddress', 'officeAddress', 'email', 'altEmail']

def f_login(ctx, req):
    m = member_by_login(req.get('userName'))
    if not m or hash_pw(req.get('password') or '', m['salt'])[1] != m['pw']:
        raise Err('Invalid user name or password', 'LOGIN_FAIL')
    if req.get('fcmToken'):
        m['fcmToken'] = req['fcmToken']
    return ok(token=start_session(m), userId=m['userId'], customerId=m['customerId'], memberNo=m['memberNo'], ttiNo=m['ttiNo'],
              userName=m['username'], firstName=m['firstName'], lastName=m['lastName'], email=m['email'], mobile=m['mobile'],
              cardType=m['cardType'])

def f_logout(ctx, req):
    SESSIONS.pop(ctx['headers'].get('AUTH_TOKEN') or '', None)
    return ok(message='Logged out')

def check_email_free(email, me=None):
    if email and any(norm(m['email']) == norm(email) and m is not me for m in MEMBERS.values()):
        raise Err('This e-mail address is already registered', 'EMAIL_DUPLICATED')

def f_register(ctx, req):
    for k in ('username', 'password', 'firstName', 'lastName', 'email'):
        if not (req.get(k) or '').strip():
            raise Err('%s is required' % k, 'SYSTEM_ERROR')
    if not req.get('tac'):
        raise Err('Terms and conditions must be accepted', 'SYSTEM_ERROR')
    if any(norm(m['username']) == norm(req['username']) for m in MEMBERS.values()):
        raise Err('This user name is taken', 'USERNAME_EXIST')
    check_email_free(req['email'])
    n = max(int(m['memberNo']) for m in MEMBERS.values()) + 1
    m = new_member(dict({k: req.get(k) for k in PROFILE}, username=req['username'].strip(), password=req['password'],
                        memberNo=str(n), ttiNo='TTI%04d' % (n % 10000), userId=max(x['userId'] for x in MEMBERS.values()) + 1,
                        customerId=max(x['customerId'] for x in MEMBERS.values()) + 1, cardType='BLUE', emailMe=bool(req.get('emailMe'))))
    return ok(message='Registration successful', memberNo=m['memberNo'])

def f_member_details(ctx, req):
    if not (req.get('memberNo') or '').strip():  # a guest asks for no member: nothing to expire
        raise Err('No member number given', 'PROCESS_FAILED')
    m = auth(ctx, req.get('memberNo'))
    return ok(memberNo=m['memberNo'], **{k: m.get(k) for k in PROFILE})

def f_update_user(ctx, req):
    m = auth(ctx)
    if req.get('userId') not in (None, m['userId']) or (req.get('ttiNo') and req['ttiNo'] != m['ttiNo']):
        raise Err('User does not match the logged-in member', 'PROCESS_FAILED')
    if not (req.get('firstName') or '').strip() or not (req.get('lastName') or '').strip():
        raise Err('First and last name are required', 'PROCESS_FAILED')
    check_email_free(req.get('email'), m)
    for k in PROFILE:
        if k in req and req[k] is not None:
            m[k] = req[k]
    return ok(message='Profile updated')

def f_change_password(ctx, req):
    m = auth(ctx)
    if req.get('userid') not in (None, m['userId']):
        raise Err('User does not match the logged-in member', 'PROCESS_FAILED')
    if hash_pw(req.get('oldPassword') or '', m['salt'])[1] != m['pw']:
        raise Err('Old password does not match', 'OLD_PASSWORD_NOT_MATCH')
    if not req.get('newPassword') or req['newPassword'] != req.get('confirmPassword'):
        raise Err('New password and confirmation differ', 'PROCESS_FAILED')
    m['salt'], m['pw'] = hash_pw(req['newPassword'])
    end_sessions(m)
    return ok(message='Password changed', token=start_session(m))

def f_forget(ctx, req):
    m = member_by_login(req.get('param'))
    if not m:
        raise Err('No member found', 'NO_MEMBER_FOUND')
    if not m.get('email'):
        raise Err('No e-mail on file', 'EMAIL_NOT_FOUND')
    code = '%06d' % secrets.randbelow(1000000)
    m['reset'] = {'code': code, 'exp': time.time() + 1800}
    mail('reset-code', m['email'], 'Your password reset code', 'Your activation code is %s. It is valid for 30 minutes.' % code,
         memberNo=m['memberNo'], code=code)
    print('reset code for member %s: %s' % (m['memberNo'], code), file=sys.stderr, flush=True)
    return ok(memberNo=m['memberNo'], email=m['email'])

def check_code(req):
    m = member(req.get('memberNo'))
    if not m:
        raise Err('No member found', 'NO_MEMBER_FOUND')
    r = m.get('reset')
    if not r or r['exp'] < time.time() or r['code'] != (req.get('activationCode') or '').strip():
        raise Err('Activation code is wrong or expired', 'ACTIVATION_CODE_FAIL')
    return m

def f_confirm_code(ctx, req):
    m = check_code(req)
    return ok(memberNo=m['memberNo'], email=m['email'])

def f_new_password(ctx, req):
    m = check_code(req)
    if not req.get('newPassword'):
        raise Err('New password is required', 'PROCESS_FAILED')
    m['salt'], m['pw'] = hash_pw(req['newPassword'])
    m.pop('reset')
    end_sessions(m)
    return ok(memberNo=m['memberNo'], email=m['email'])

def points_res(m):
    return {'memberNo': m['memberNo'], 'name': full_name(m), 'idNo': m.get('idNo'), 'totalPoint': balance(m),
            'amount': balance(m) * pt_rate()['pointValue']}

def f_member_points(ctx, req):
    auth(ctx)
    m = member(req.get('memberNo'))
    if not m:
        return {'messageCode': 'NO_MEMBER_FOUND', 'message': 'No member found', 'memberNo': None, 'totalPoint': 0, 'amount': 0}
    return ok(**points_res(m))

def flown_list(m):
    return [{'airLine': f['airline'], 'flightNo': f['flightNo'], 'ticketNo': f['ticketNo'], 'fromStationName': STATION[f['from']],
             'toStationName': STATION[f['to']], 'fareClass': f['fareClass'], 'flownDate': str(ms(f['time'])), 'point': f['points'],
             'distance': f['distance'], 'ffpId': i + 1} for i, f in enumerate(sorted(m['flown'], key=lambda f: f['time'], reverse=True))]

def f_flown(ctx, req):
    return ok(flownRecordList=flown_list(auth(ctx, req.get('memberNo'))))

def f_transactions(ctx, req):
    m = auth(ctx, req.get('memberNo'))
    return ok(ffpHistoryDtoList=[{'customerId': m['customerId'], 'hisDate': ms(t['time']), 'history': t['text'],
                                  'memberNo': m['memberNo'], 'name': full_name(m), 'pointStatus': '%+d' % t['points'],
                                  'type': t['type']} for t in sorted(m['ledger'], key=lambda t: t['time'], reverse=True)])

def f_transfer(ctx, req):
    m = auth(ctx, req.get('fromMemberNo'))
    to = member(req.get('toMemberNo'))
    pts = int(req.get('transferPoint') or 0)
    res = lambda code, msg: dict({'messageCode': code, 'message': msg, 'fromMemberName': full_name(m), 'fromMemberNo': m['memberNo'],
                                  'fromNrc': m.get('idNo'), 'fromMemberTotalPoint': balance(m),
                                  'fromMemberAmount': balance(m) * pt_rate()['pointValue']},
                                 **({'toMemberNo': to['memberNo'], 'toMemberName': full_name(to), 'toNrc': to.get('idNo'),
                                     'toMemberTotalPoint': balance(to), 'toMemberAmount': balance(to) * pt_rate()['pointValue']} if to else {}))
    if not to:
        return res('NO_MEMBER_FOUND', 'Receiving member not found')
    if to is m:
        return res('PROCESS_FAILED', 'Cannot transfer points to yourself')
    if pts <= 0:
        return res('PROCESS_FAILED', 'Transfer amount must be positive')
    if pts > balance(m):
        return res('INSUFFICIENT_POINT', 'Not enough points')
    t = now()
    m['ledger'].append({'time': t, 'points': -pts, 'text': 'Transferred to %s (%s)' % (full_name(to), to['memberNo']), 'type': 'TRANSFER'})
    to['ledger'].append({'time': t, 'points': pts, 'text': 'Received from %s (%s)' % (full_name(m), m['memberNo']), 'type': 'TRANSFER'})
    return res('SUCCESS', 'Points transferred')

def f_rate(ctx, req): return ok(purchasePrice=pt_rate()['purchasePrice'], pointValue=pt_rate()['pointValue'])

def f_payment_info(ctx, req):
    m = auth(ctx, req.get('memberNo'))
    return ok(memberNo=m['memberNo'], totalPoint=balance(m), pointValue=pt_rate()['pointValue'], purchasePrice=pt_rate()['purchasePrice'])

def f_purchase(ctx, req):
    m = auth(ctx, req.get('memberNo'))
    pts = int(req.get('purchasePoint') or 0)
    if pts <= 0 or pts > pt_rate()['maxPurchase']:
        raise Err('Points to buy must be between 1 and %d' % pt_rate()['maxPurchase'], 'PROCESS_FAILED')
    urls = {'accept': req.get('successUrl'), 'cancel': req.get('cancelUrl'), 'decline': req.get('declineUrl')}
    if not all(urls.values()):
        raise Err('successUrl, cancelUrl and declineUrl are required', 'PROCESS_FAILED')
    urls['fail'] = urls['decline']
    inv = 'INV%08d' % (next(COUNTER) % 100000000)
    pid, form = pay_form(ctx['host'], 'ffp', m['memberNo'], pts * pt_rate()['purchasePrice'], 'MMK',
                         'Purchase of %d points for member %s' % (pts, m['memberNo']), urls)
    PAY[pid].update(points=pts, invoice=inv)
    return ok(invoiceNo=inv, paymentForm=form)

def mai_pay(ctx, req, kind):
    if req.get('securityToken') not in MAI_TOKENS:
        raise Err('Invalid security token', 'PROCESS_FAILED')
    try:
        amount = float(req.get('amount') or 0)
    except ValueError:
        raise Err('Invalid amount', 'PROCESS_FAILED')
    h, q = ctx['host'], {'bookingTrackId': req.get('bookingTrackID') or ''}
    if kind == 'mai':
        b = next((x for x in BOOKINGS.values() if x['carrier'] == 'MAI' and x.get('track') == req.get('bookingTrackID')), None)
        if not b or b['pnr'] != norm(req.get('pnr')):
            raise Err('Booking not found', 'PROCESS_FAILED')
        if refresh(b)['status'] != 'HOLD':
            raise Err('Booking %s is not awaiting payment' % b['pnr'], 'PROCESS_FAILED')
        due, ref, desc, ok_path, fail_path = b['amount'], b['pnr'], 'Flight booking %s' % b['pnr'], 'payment-success', 'payment-fail'
    else:
        dc = next((d for d in DCHANGE.values() if d['track'] == req.get('bookingTrackID')), None)
        if not dc or dc['applied']:
            raise Err('No date change awaiting payment', 'PROCESS_FAILED')
        due, ref, desc = dc['amount'], dc['seq'], 'Date change for booking %s' % dc['pnr']
        ok_path, fail_path = 'date-change-payment-success', 'date-change-payment-fail'
    if abs(amount - due) > 0.01:
        raise Err('Amount %s does not match the amount due %s' % (fmt(amount), fmt(due)), 'PROCESS_FAILED')
    cur = norm(req.get('currency')) or 'MMK'
    pid = 'P' + secrets.token_hex(6)
    url = lambda path, msg: 'http://%s/%s?%s' % (h, path, urlencode(dict(paymentID=pid, message=msg, **q)))
    urls = {'accept': url(ok_path, 'Approved'), 'decline': url(fail_path, 'Declined'), 'cancel': url('payment-cancel', 'Cancelled'),
            'fail': url('ticket-fail' if kind == 'mai' else fail_path, 'Ticketing failed')}
    return ok(paymentForm=pay_form(h, kind, ref, due, cur, desc, urls, pid)[1])

def booking_item(b):
    fls = [flight(l['fkey']) for l in b['legs']]
    o, r = fls[0], (fls[1] if len(fls) > 1 else None)
    return {'airline': b['carrier'], 'pnr': b['pnr'], 'flightNo': flight_no(o), 'fromStationName': STATION[o['org']],
            'fromStationCode': o['org'], 'toStationName': STATION[o['dst']], 'toStationCode': o['dst'],
            'departureTime': ms(o['dep']), 'arrivalTime': ms(o['arr']), 'returnFlightNo': flight_no(r) if r else None,
            'returnDepartureTime': ms(r['dep']) if r else None, 'returnArrivalTime': ms(r['arr']) if r else None}

def member_bookings(m):
    items = {}
    for b in BOOKINGS.values():
        refresh(b)
        if b['carrier'] == 'KBZ' and b['customerRef'] and b['customerRef'] == m['ttiNo'] and b['status'] in ('Issued', 'ExchangeInProgress'):
            items[b['pnr']] = booking_item(b)
    for h in HISTORY.get(m['memberNo'], {}).values():
        b = BOOKINGS.get(h['pnr'])
        if b and b['status'] in ('Issued', 'ExchangeInProgress', 'CONFIRMED'):
            items[b['pnr']] = booking_item(b)
        elif not b:
            dep, arr = parse_dt(h.get('onwardDepartureTime')), parse_dt(h.get('onwardArrrivalTime'))
            rdep, rarr = parse_dt(h.get('returnDepartureTime')), parse_dt(h.get('returnArrrivalTime'))
            items[h['pnr']] = {'airline': h['airline'], 'pnr': h['pnr'], 'flightNo': h.get('onwardFlightNo'),
                               'fromStationName': STATION.get(h.get('onwardOrginCode'), h.get('onwardOrginCode')),
                               'fromStationCode': h.get('onwardOrginCode'),
                               'toStationName': STATION.get(h.get('onwardDestinationCode'), h.get('onwardDestinationCode')),
                               'toStationCode': h.get('onwardDestinationCode'), 'departureTime': ms(dep) if dep else 0,
                               'arrivalTime': ms(arr) if arr else None, 'returnFlightNo': h.get('returnFlightNo'),
                               'returnDepartureTime': ms(rdep) if rdep else None, 'returnArrivalTime': ms(rarr) if rarr else None}
    return sorted(items.values(), key=lambda x: x['departureTime'])

def f_upcoming(ctx, req):
    m = auth(ctx, req.get('memberNo'))
    t = ms(now())
    return ok(upcomingBookingList=[x for x in member_bookings(m) if x['departureTime'] >= t])

def f_history(ctx, req):
    m = auth(ctx, req.get('memberNo'))
    t = ms(now())
    return ok(bookingHistoryList=[x for x in member_bookings(m) if x['departureTime'] < t][::-1])

def f_insert_booking(ctx, req):
    if not (req.get('memberNo') or '').strip():
        return ok(message='Not a member booking; nothing recorded')
    m = auth(ctx, req['memberNo'])
    pnr = norm(req.get('pnr'))
    b = BOOKINGS.get(pnr)
    if not pnr or (b and b['carrier'] != norm(req.get('airline'))):
        raise Err('Unknown booking', 'PROCESS_FAILED')
    HISTORY.setdefault(m['memberNo'], {})[pnr] = dict(req, pnr=pnr, airline=norm(req.get('airline')) or (b and b['carrier']))
    return ok(message='Booking recorded')

def f_update_dates(ctx, req):
    if not (req.get('memberNo') or '').strip():
        return ok(message='Not a member booking; nothing recorded')
    m = auth(ctx, req['memberNo'])
    h = HISTORY.get(m['memberNo'], {}).get(norm(req.get('pnr')))
    if not h:
        raise Err('Booking is not in the member history', 'PROCESS_FAILED')
    h.update(onwardDepartureTime=req.get('onwardDeperatureDateTime'), onwardArrrivalTime=req.get('onwardArrivalDateTime'),
             returnDepartureTime=req.get('returnDeperatureDateTime'), returnArrrivalTime=req.get('returnArrivalDateTime'),
             isRoundTrip=1 if norm(req.get('tripType')) == 'ROUNDTRIP' else 0)
    return ok(message='Booking dates updated')

def f_notifications(ctx, req):
    m = auth(ctx, req.get('memberNo'))
    return ok(notificationHistoryDtoList=[{'notificationId': str(n['id']), 'mobileTitle': n['title'], 'mobileMessage': n['message'],
                                           'mobileDescription': n['description'], 'pushDate': ms(n['time']), 'read': n['read']}
                                          for n in sorted(m['notes'], key=lambda n: n['time'], reverse=True)])

def f_read(ctx, req):
    m = auth(ctx)
    n = next((n for n in m['notes'] if str(n['id']) == str(req.get('notificationId'))), None)
    if not n:
        raise Err('Notification not found', 'PROCESS_FAILED')
    n['read'] = True
    return ok()

def f_member_info(ctx, req):
    m = member(req.get('memberNo'))
    if not m:
        return {'messageCode': 'NO_MEMBER_FOUND', 'message': 'No member found', 'memberNo': req.get('memberNo')}
    return ok(memberNo=m['memberNo'], firstName=m['firstName'], lastName=m['lastName'])

def f_is_member(ctx, req):
    out = []
    for x in req.get('checkMemberList') or []:
        m = member(x.get('memberNo'))
        match = m and all(not (x.get(k) or '').strip() or norm(x[k]) == norm(m[k]) for k in ('firstName', 'lastName'))
        out.append({'memberNo': x.get('memberNo'), 'firstName': x.get('firstName'), 'lastName': x.get('lastName'), 'count': 1 if match else 0})
    return ok(checkMemberList=out)

def f_meals(carrier):
    def h(ctx, req):
        conv = lambda lst: [dict(x, imageUrl='http://%s/files/img/meal-%s.png' % (ctx['host'], x['code'].lower())) for x in lst]
        ml = SEED['meals'][carrier]
        return ok(adultMealSsrList=conv(ml['adult']), childMealSsrList=conv(ml['child']), infantMealSsrList=conv(ml['infant']))
    return h

def f_form(kind, required):
    def h(ctx, req):
        miss = [k for k in required if not str(req.get(k) or '').strip()]
        if miss:
            raise Err('Missing: ' + ', '.join(miss), 'PROCESS_FAILED')
        FORMS.append({'kind': kind, 'time': now().isoformat(timespec='seconds'), 'request': req})
        return ok(message='Request received')
    return h

def f_stations(ctx, req):
    dests = {}
    for (c, o, d) in ROUTE:
        dests.setdefault(o, set()).add(d)
    dto = lambda c: {'label': STATION[c], 'value': c}
    return ok(fromStationDtoList=sorted((dto(o) for o in dests), key=lambda x: x['label']),
              stationDtoMap={o: sorted((dto(d) for d in ds), key=lambda x: x['label']) for o, ds in dests.items()})

def f_kbz_schedule(ctx, req):
    H, t0, out = holds(), today(), {}
    end = t0 + timedelta(days=W + 1)
    for (c, o, dst) in ROUTE:
        if c != 'KBZ':
            continue
        full, none = [], []
        for k in range(W + 1):
            d = t0 + timedelta(days=k)
            fls = flights_on('KBZ', o, dst, d)
            if not any(bookable(fl) for fl in fls):
                none.append(ymd_slash(d))
            elif not any(bookable(fl) and remaining(fl, cl, H) > 0 for fl in fls for cl in CLASSES['KBZ']):
                full.append(ymd_slash(d))
        out['%s-%s' % (o, dst)] = {'startDate': ymd_slash(t0), 'endDate': ymd_slash(end), 'fullOperatingDays': full,
                                   'unavailableDates': none, 'unavailableStartDate': ymd_slash(end),
                                   'unavailableEndDate': ymd_slash(end + timedelta(days=1))}
    return ok(flightSchedules=out)

def f_mai_ops(ctx, req):
    out, t0 = {}, today()
    for (c, o, dst), r in ROUTE.items():
        if c == 'MAI':
            days = sorted({d % 7 + 1 for s in r['flights'] for d in s['days']})
            out['%s-%s' % (o, dst)] = {'startDate': dmy(t0), 'endDate': dmy(t0 + timedelta(days=W + 1)), 'endDateCount': str(W),
                                       'daysOfOperation': days,
                                       'flightDetails': [{'flightNo': CODE['MAI'] + s['no'], 'departureTime': s['dep'], 'arrivalTime': s['arr'],
                                                          'aircraftType': s['aircraft'], 'daysOfOperation': sorted(d % 7 + 1 for d in s['days'])}
                                                         for s in r['flights']]}
    return ok(operationFlights=out)

def promo_item(p, host):
    return dict(ok(), promotionId=p['promotionId'], title=p['title'], imageUrl='http://%s/files/img/promo-%d.png' % (host, p['promotionId']),
                mobileImageUrl='http://%s/files/img/promo-%d-m.png' % (host, p['promotionId']), fromDate=ms(p['fromDate']),
                toDate=ms(p['toDate']), fromStation=STATION[p['from']], fromStationCode=p['from'], toStation=STATION[p['to']],
                toStationCode=p['to'], price=p['price'], featured=p['featured'], airline=p['airline'], engContent='<p>%s</p>' % html.escape(p['content']),
                mmContent='<p>%s</p>' % html.escape(p['content']), engPlainText=p['content'], mmPlainText=p['content'])

def news_item(n, host):
    return dict(ok(), newsId=n['newsId'], title=n['title'], imageUrl='http://%s/files/img/news-%d.png' % (host, n['newsId']),
                mobileImageUrl='http://%s/files/img/news-%d.png' % (host, n['newsId']), publishDate=ms(n['publishDate']),
                airline=n['airline'], engContent='<p>%s</p>' % html.escape(n['content']), mmContent='<p>%s</p>' % html.escape(n['content']),
                engPlainText=n['content'], mmPlainText=n['content'], featured=False)

def f_promotions(ctx, req): return ok(promotions=[promo_item(p, ctx['host']) for p in PROMOS])
def f_news(ctx, req): return ok(news=[news_item(n, ctx['host']) for n in sorted(NEWS, key=lambda n: n['publishDate'], reverse=True)])

def f_promotion(ctx, req):
    p = next((p for p in PROMOS if str(p['promotionId']) == str(req.get('promotionId'))), None)
    if not p:
        raise Err('Promotion not found', 'PROCESS_FAILED')
    return promo_item(p, ctx['host'])

def f_news_one(ctx, req):
    n = next((n for n in NEWS if str(n['newsId']) == str(req.get('newsId'))), None)
    if not n:
        raise Err('News not found', 'PROCESS_FAILED')
    return news_item(n, ctx['host'])

def f_boarding_pass(ctx, req):
    for b in BOOKINGS.values():
        for p in b['pax']:
            if req.get('ticketNo') and p.get('doc') == req['ticketNo']:
                cis = [(l, b['checkin'][(p['ref'], l['order'])]) for l in b['legs'] if (p['ref'], l['order']) in b['checkin']]
                want = norm(req.get('flightNo')).replace(' ', '')
                cis = [x for x in cis if not want or flight_no(flight(x[0]['fkey'])) == want or flight(x[0]['fkey'])['no'] == want] or cis
                if not cis:
                    raise Err('Passenger is not checked in', 'PROCESS_FAILED')
                return ok(pdfUrl=bp_url(ctx['host'], cis[0][1]['bp']), fullname='%s %s' % (p['first'], p['last']))
    raise Err('Ticket not found', 'PROCESS_FAILED')

def f_bp_mail(ctx, req):
    if not (req.get('emailId') or '').count('@'):
        raise Err('A valid e-mail address is required', 'PROCESS_FAILED')
    links = []
    for x in req.get('boardingPassInfo') or []:
        try:
            links.append(f_boarding_pass(ctx, x)['pdfUrl'])
        except Err:
            pass
    if not links:
        raise Err('No checked-in passengers in the request', 'PROCESS_FAILED')
    mail('boarding-pass', req['emailId'], 'Your boarding pass', 'Download: ' + ' '.join(links), links=links)
    return ok(message='Mail sent')

FFP = {'api/getStationMap': f_stations, 'api/loadKBZFlightSchedule': f_kbz_schedule, 'api/loadMAIFlightOperations': f_mai_ops,
       'api/getMaiAllMealSsr': f_meals('MAI'), 'api/getKbzAllMealSsr': f_meals('KBZ'),
       'api/mobilelogin': f_login, 'api/mobilelogout': f_logout, 'api/registerCustomer': f_register,
       'api/memberDetails': f_member_details, 'api/updateUser': f_update_user, 'api/changePassword': f_change_password,
       'api/forgetPassword': f_forget, 'api/confirmActivationCode': f_confirm_code, 'api/changeNewPasswordByCode': f_new_password,
       'api/searchMemberPoint': f_member_points, 'api/memberFlownRecordList': f_flown, 'api/searchTransactionList': f_transactions,
       'api/pointTransfer': f_transfer, 'api/getFfpExchangeRate': f_rate, 'api/getFfpPaymentInfo': f_payment_info,
       'api/purchasePoint': f_purchase, 'api/paymentMAI': lambda c, r: mai_pay(c, r, 'mai'),
       'api/paymentMAIDateChange': lambda c, r: mai_pay(c, r, 'maidc'),
       'api/getUpcomingBookingList': f_upcoming, 'api/getBookingHistoryList': f_history,
       'api/insertBookingHistory': f_insert_booking, 'api/updateBookingHistoryDates': f_update_dates,
       'api/getNotificationHistoryList': f_notifications, 'api/updateNotiReadStatus': f_read,
       'api/getMemberInfo': f_member_info, 'api/isMember': f_is_member,
       'api/refund': f_form('refund', ['fullName', 'bookingRefNo', 'ticketNo', 'email']),
       'api/dateChange': f_form('dateChange', ['fullName', 'bookingRefNo', 'ticketNo', 'desiredDate', 'email']),
       'api/nameChange': f_form('nameChange', ['originalBookingRefNo', 'originalTicketNo', 'originalFullName', 'newFullName']),
       'api/contactUs': f_form('contactUs', ['fullName', 'email', 'enquiry']),
       'api/cms/getAllPromotions': f_promotions, 'api/cms/getPromotionDetails': f_promotion,
       'api/cms/getAllNews': f_news, 'api/cms/getNewsDetails': f_news_one,
       'api/getBoardingPass': f_boarding_pass, 'api/sendBoardingPassMail': f_bp_mail}

# ---------------------------------------------------------------- seeding

def new_member(d):
    m = dict(d)
    m['salt'], m['pw'] = hash_pw(m.pop('password'))
    m.setdefault('ledger', []); m.setdefault('flown', []); m.setdefault('notes', [])
    MEMBERS[m['memberNo']] = m
    return m

def seed_flight(carrier, lg):
    if 'dayOffset' in lg:
        d = today() + timedelta(days=lg['dayOffset'])
        for k in range(7):
            fls = flights_on(carrier, lg['from'], lg['to'], d + timedelta(days=k))
            if fls:
                return fls[0]
    t = now()
    for k in range(3):
        for fl in flights_on(carrier, lg['from'], lg['to'], today() + timedelta(days=k)):
            if t + CI_CLOSE + timedelta(hours=1) < fl['dep'] < t + CI_OPEN - timedelta(minutes=10):
                return fl
    raise SystemExit('seed: no %s flight %s-%s for %s' % (carrier, lg['from'], lg['to'], lg))

def seed_booking(m, s):
    carrier, cur, cls = s['airline'], s['currency'], s['class']
    fls = [seed_flight(carrier, lg) for lg in s['legs']]
    pax = [dict(ref=('P%d' if carrier == 'KBZ' else '%d') % i, type=p['type'], first=p['firstName'], last=p['lastName'],
                title=p.get('title'), email=p.get('email'), ffp=p.get('ffp'), doc=new_doc(carrier), meals={}, wheel={})
           for i, p in enumerate(s['pax'], 1)]
    counts = Counter(p['type'] for p in pax)
    legs = []
    for i, fl in enumerate(fls, 1):
        base, tax = leg_amount(fl, cls, counts, cur)
        legs.append({'order': i, 'seg': str(i), 'fkey': fl['key'], 'cls': cls, 'base': base, 'tax': tax,
                     'fares': {pt: fare(fl, cls, pt, cur) for pt in ('AD', 'CHD', 'INF')}})
    created = now() - timedelta(days=max(1, -min(lg.get('dayOffset', 0) for lg in s['legs']) + 20))
    b = {'carrier': carrier, 'id': ('BK' if carrier == 'KBZ' else 'MB') + secrets.token_hex(6), 'pnr': s['pnr'], 'created': created,
         'tl': created + timedelta(minutes=20), 'cur': cur, 'pax': pax, 'legs': legs, 'checkin': {}, 'pct': 0, 'promo': ''}
    if carrier == 'KBZ':
        b.update(status='Issued', customerRef=m['ttiNo'], amounts=amounts(sum(l['base'] for l in legs), sum(l['tax'] for l in legs), 0, cur))
    else:
        b.update(status='CONFIRMED', customerRef='', spnr=str(next(COUNTER)), track='TRK' + secrets.token_hex(5).upper(),
                 trip='R' if len(legs) > 1 else 'O', contact={'Title': m['title'], 'FirstName': m['firstName'], 'LastName': m['lastName'],
                                                             'EmailID': m['email'], 'MobileNumber': m['mobile']})
        b['amount'] = mai_amount(b)
        HISTORY.setdefault(m['memberNo'], {})[b['pnr']] = {'airline': 'MAI', 'pnr': b['pnr']}
    BOOKINGS[b['pnr']] = b

def load_seed():
    t = now()
    for s in SEED['members']:
        m = new_member({k: v for k, v in s.items() if k not in ('flown', 'bonus', 'notifications', 'bookings')})
        m['dob'] = ms(datetime.fromisoformat(s['dob'])) if s.get('dob') else None
        m['emailMe'] = True
        for f in s['flown']:
            m['flown'].append(dict(f, time=t - timedelta(days=f['daysAgo'])))
            m['ledger'].append({'time': t - timedelta(days=f['daysAgo']), 'points': f['points'], 'type': 'EARN',
                                'text': 'Flight %s %s-%s' % (f['flightNo'], f['from'], f['to'])})
        for x in s['bonus']:
            m['ledger'].append({'time': t - timedelta(days=x['daysAgo']), 'points': x['points'], 'text': x['text'], 'type': 'BONUS'})
        for n in s['notifications']:
            m['notes'].append(dict(n, time=t - timedelta(hours=n['hoursAgo'])))
        for bk in s['bookings']:
            seed_booking(m, bk)
    for p in SEED['promotions']:
        PROMOS.append(dict(p, fromDate=datetime.combine(today() + timedelta(days=p['fromDays']), datetime.min.time()),
                           toDate=datetime.combine(today() + timedelta(days=p['toDays']), datetime.min.time())))
    for n in SEED['news']:
        NEWS.append(dict(n, publishDate=t - timedelta(days=n['daysAgo'])))

PROMOS, NEWS = [], []
load_seed()

# ---------------------------------------------------------------- HTTP

RETURN_PAGES = ('payment-success', 'payment-fail', 'payment-cancel', 'ticket-fail', 'date-change-payment-success',
                'date-change-payment-fail')

def dispatch(method, path, ctx, body):
    if method == 'POST' and path.startswith('/AWS.svc/'):
        name = path[len('/AWS.svc/'):]
        if name not in MAI:
            return Raw(b'{"Message":"Endpoint not found"}', code=404)
        fn, empty, sk = MAI[name]
        if name != 'getAuthentication' and body.get('SecurityToken') not in MAI_TOKENS:
            return dict(empty, **{sk: st(False, 'Invalid or expired SecurityToken')})
        try:
            return fn(body, ctx['host'])
        except Err as e:
            return dict(empty, **{sk: st(False, e.msg)})
    if path.startswith('/blackeagle/'):
        fn = KBZ.get(path[len('/blackeagle/'):])
        if not fn or (method == 'GET') != (fn is k7_prebooking):
            return Raw(b'{"status":"NOT_FOUND","message":"Endpoint not found"}', code=404)
        try:
            return fn(body, ctx['host'])
        except Err as e:
            return {'status': 'PROCESS_FAILED', 'message': e.msg, 'messageCode': 'PROCESS_FAILED'}
    if method == 'POST' and path.startswith('/ffp-cms/'):
        fn = FFP.get(path[len('/ffp-cms/'):])
        if not fn:
            return Raw(b'{"messageCode":"NOT_FOUND","message":"Endpoint not found"}', code=404)
        try:
            return fn(ctx, body)
        except Err as e:
            return dict({'messageCode': e.code or 'PROCESS_FAILED', 'message': e.msg, 'status': 'PROCESS_FAILED'}, **e.extra)
    if method == 'POST' and path.startswith('/pay/'):
        url = settle(path[5:], (body.get('action') or ''))
        if not url:
            return Raw(b'<html><body>Unknown payment</body></html>', 'text/html', 404)
        return Raw(b'', 'text/html', 302, {'Location': url})
    if method == 'GET':
        m = re.fullmatch(r'/files/boardingpass/(\w+)\.pdf', path)
        if m:
            data, fname = pass_pdf(m.group(1))
            if not data:
                return Raw(b'not found', 'text/plain', 404)
            return Raw(data, 'application/pdf', 200, {'Content-Disposition': 'attachment; filename="%s"' % fname})
        m = re.fullmatch(r'/files/img/([\w\-]+)\.png', path)
        if m:
            h = hashlib.md5(m.group(1).encode()).digest()
            return Raw(png(64, 32, (h[0] // 2 + 60, h[1] // 2 + 60, h[2] // 2 + 100)), 'image/png')
        if path.strip('/') in RETURN_PAGES:
            q = {k: v[0] for k, v in parse_qs(ctx['query']).items()}
            text = '<html><body><h3>%s</h3><p>%s</p></body></html>' % (path.strip('/').replace('-', ' ').title(),
                                                                        html.escape(' '.join('%s=%s' % kv for kv in q.items())))
            return Raw(text.encode(), 'text/html')
        if path == '/_outbox':
            return {'mails': OUTBOX, 'requests': FORMS}
    return Raw(b'{"message":"Not found"}', code=404)

class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, *a):
        pass

    def handle_one(self, method):
        u = urlsplit(self.path)
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        ctype = self.headers.get('Content-Type') or ''
        try:
            if 'x-www-form-urlencoded' in ctype:
                body = {k: v[0] for k, v in parse_qs(raw.decode('utf-8'), keep_blank_values=True).items()}
            else:
                body = json.loads(raw.decode('utf-8')) if raw.strip() else {}
            if not isinstance(body, dict):
                body = {}
        except (ValueError, UnicodeDecodeError):
            return self.send(Raw(b'{"message":"Malformed request body"}', code=400))
        ctx = {'host': self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_port, 'headers': self.headers, 'query': u.query}
        with LOCK:
            try:
                res = dispatch(method, u.path, ctx, body)
            except Exception as e:  # a bug here should not kill the connection silently
                import traceback
                traceback.print_exc()
                res = Raw(json.dumps({'status': 'SYSTEM_EXCEPTION', 'message': str(e)}).encode(), code=500)
        self.send(res if isinstance(res, Raw) else Raw(json.dumps(res, default=str).encode()))

    def send(self, r):
        body = r.body.encode() if isinstance(r.body, str) else r.body
        self.send_response(r.code)
        self.send_header('Content-Type', r.ctype + ('; charset=utf-8' if r.ctype.startswith(('text', 'application/json')) else ''))
        self.send_header('Content-Length', str(len(body)))
        for k, v in r.headers.items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.handle_one('GET')

    def do_POST(self):
        self.handle_one('POST')

def main():
    srv = ThreadingHTTPServer(('127.0.0.1', ARGS.port), Handler)
    srv.daemon_threads = True
    def stop(*a):
        raise SystemExit(0)
    signal.signal(signal.SIGTERM, stop)
    print('LISTENING %d' % srv.server_port, flush=True)
    try:
        srv.serve_forever()
    except (SystemExit, KeyboardInterrupt):
        pass
    finally:
        srv.server_close()

if __name__ == '__main__':
    main()
