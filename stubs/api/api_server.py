#!/usr/bin/env python3
"""Stand-in for the shelter-portal API server, which can't be reached here.

Serves its own data file, api_data.json, in the JSON shapes that the app's api/ models decode:
  GET /v1/animal?species=S|shelter=ID&states=A,B  the animals that match, with the shelters they name
  GET /v1/shelter/ID                              that shelter, or 404
  GET /images/NAME                                placeholder.png, for every image URL in the data
"{base}" in the data becomes this server's own address.
Usage: python3 stubs/api/api_server.py [port]   (port 8080 if none is given)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "api_data.json")) as f:
    DATA = json.load(f)
SHELTERS = {shelter["id"]: shelter for shelter in DATA["shelters"]}


def find_animals(query):
    states = query.get("states", [""])[0].lower().split(",")
    return [animal for animal in DATA["animals"]
            if animal["adoption_state"].lower() in states
            and all(animal[key] == query[key][0] for key in ("species", "shelter") if key in query)]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        parts = url.path.strip("/").split("/")
        if url.path == "/v1/animal":
            animals = find_animals(parse_qs(url.query))
            names = {animal["shelter"] for animal in animals}
            body = {"animals": animals,
                    "shelters": [{"name": id, "full_name": SHELTERS[id]["name"]} for id in names if id in SHELTERS]}
        elif parts[:2] == ["v1", "shelter"] and len(parts) == 3 and parts[2] in SHELTERS:
            body = SHELTERS[parts[2]]
        elif parts[0] == "images" and len(parts) == 2:
            with open(os.path.join(HERE, "placeholder.png"), "rb") as f:
                return self.send("image/png", f.read())
        else:
            return self.send_error(404)
        base = "http://" + self.headers.get("Host", "%s:%d" % self.server.server_address)
        self.send("application/json", json.dumps(body).replace("{base}", base).encode())

    def send(self, content_type, payload):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("stand-in API on http://127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
