#!/usr/bin/env python3
"""Stand-in for the app's API server: sign-up and log-in with JSON replies, on this machine.

A call is a GET of the URL-encoded arguments joined by "/" (see ProfileSettings.request):
  /signup                    creates an account with a new random 32-character username
  /login/USERNAME/PACKAGE    logs a known account of the app in; the reply's "info" comes from
                             api_server.json beside this file
Accounts live as long as the server runs.

  python3 stubs/api_server.py              serves until stopped
  python3 stubs/api_server.py CMD ARGS...  serves while CMD runs, then exits with CMD's code
"""
import json
import os
import secrets
import string
import subprocess
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "api_server.json")) as f:
    SETTINGS = json.load(f)
ALPHABET = string.ascii_lowercase + string.digits
accounts = set()
lock = threading.Lock()


def reply_to(call, args):
    if call == "signup" and not args:
        username = "".join(secrets.choice(ALPHABET) for _ in range(32))
        with lock:
            accounts.add(username)
        return {"status": "OK", "info": {"username": username}}
    if call == "login" and len(args) == 2:
        username, package = args
        with lock:
            known = username in accounts
        if not known:
            return {"status": "UNKNOWN_USER"}
        if package != SETTINGS["package"]:
            return {"status": "UNKNOWN_APP"}
        return {"status": "OK", "info": SETTINGS["info"]}
    return {"status": "BAD_CALL"}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        call, *args = [unquote(part) for part in self.path.strip("/").split("/")]
        body = json.dumps(reply_to(call, args)).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


def main():
    server = ThreadingHTTPServer(("127.0.0.1", SETTINGS["port"]), Handler)
    if len(sys.argv) == 1:
        print("API server on 127.0.0.1:%d" % SETTINGS["port"], flush=True)
        server.serve_forever()
    threading.Thread(target=server.serve_forever, daemon=True).start()
    code = subprocess.call(sys.argv[1:])
    server.shutdown()
    sys.exit(code)


if __name__ == "__main__":
    main()
