#!/usr/bin/env bash
# Run by the pom in target/: a self-signed certificate for backend.example, which the backend
# stand-in (stubs/backend) serves, a trust store holding it for the test JVM, a hosts file that
# points backend.example at this machine, and security properties that keep a failed lookup out of
# the JDK's cache (an interrupted read of the hosts file fails it, and the JDK would keep "unknown
# host" for 10 s). Argument: the JDK home that holds keytool.
set -e
keytool="$1/bin/keytool"
mkdir -p backend
cd backend
if [ ! -f truststore.p12 ]; then
    "$keytool" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
        -ext SAN=dns:backend.example,dns:localhost,ip:127.0.0.1 -storetype PKCS12 \
        -keystore server.p12 -storepass changeit -keypass changeit
    "$keytool" -exportcert -alias backend -keystore server.p12 -storepass changeit -file server.crt
    "$keytool" -importcert -noprompt -alias backend -file server.crt -storetype PKCS12 \
        -keystore truststore.p12 -storepass changeit
fi
printf '127.0.0.1 backend.example\n127.0.0.1 localhost\n' > hosts
echo 'networkaddress.cache.negative.ttl=0' > security.properties
