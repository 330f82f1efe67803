#!/bin/sh
# Stand-in keys: a self-signed server key for the stand-ins of stubs/ (GreenMail SMTPS and the HTTPS server) and a truststore holding its cert.
set -e
cd "${1:-.}"
rm -f server.p12 server.crt truststore.p12
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=smtp.gmail.com" \
  -ext "SAN=dns:smtp.gmail.com,dns:graph.facebook.com,dns:cdn.example,dns:localhost,ip:127.0.0.1" \
  -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore server.p12 -storepass changeit -rfc -file server.crt
keytool -importcert -noprompt -alias server -file server.crt \
  -keystore truststore.p12 -storetype PKCS12 -storepass changeit
