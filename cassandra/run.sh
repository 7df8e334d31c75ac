#!/usr/bin/env bash
# Starts or stops the Cassandra server of the tests, or runs every test between the two: run.sh start | stop | test
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
state=${CASSANDRA_STATE:-/tmp/zalbelia-cassandra}
port=9142

case "${1:-}" in
start)
    if [ -f "$state/pid" ] && kill -0 "$(cat "$state/pid")" 2>/dev/null; then
        echo "Cassandra already runs (pid $(cat "$state/pid"))"; exit 0
    fi
    rm -rf "$state"; mkdir -p "$state"
    mvn -B -q -f "$here/pom.xml" dependency:build-classpath -Dmdep.outputFile="$state/classpath"
    opens=""
    for p in java.lang java.lang.module java.lang.reflect java.io java.math java.net java.nio java.util \
             java.util.concurrent java.util.concurrent.atomic jdk.internal.loader jdk.internal.math \
             jdk.internal.module jdk.internal.ref jdk.internal.reflect jdk.internal.util.jar sun.nio.ch; do
        opens="$opens --add-opens java.base/$p=ALL-UNNAMED"
    done
    for p in java.base/jdk.internal.misc java.base/jdk.internal.ref java.base/sun.nio.ch java.base/java.lang.ref \
             java.rmi/sun.rmi.registry java.rmi/sun.rmi.server java.sql/java.sql jdk.unsupported/sun.misc \
             java.management.rmi/com.sun.jmx.remote.internal.rmi; do
        opens="$opens --add-exports $p=ALL-UNNAMED"
    done
    # shellcheck disable=SC2086
    nohup java -Xms512m -Xmx1g -XX:+UseG1GC -Djdk.attach.allowAttachSelf=true $opens \
        --add-opens jdk.management/com.sun.management.internal=ALL-UNNAMED \
        -Dcassandra.config="file://$here/cassandra.yaml" -Dcassandra.storagedir="$state" \
        -Dcassandra-foreground=yes -Dcassandra.superuser_setup_delay_ms=0 \
        -Dcassandra.skip_wait_for_gossip_to_settle=0 -Dcassandra.ring_delay_ms=100 \
        -Dcassandra.logdir="$state" -cp "$(cat "$state/classpath")" \
        org.apache.cassandra.service.CassandraDaemon >"$state/out.log" 2>&1 &
    echo $! >"$state/pid"
    for _ in $(seq 1 180); do
        if grep -q "Created default superuser role" "$state/out.log" 2>/dev/null \
                && (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
            echo "Cassandra answers on 127.0.0.1:$port"; exit 0
        fi
        kill -0 "$(cat "$state/pid")" 2>/dev/null || break
        sleep 1
    done
    tail -30 "$state/out.log"; echo "Cassandra did not start" >&2; exit 1
    ;;
stop)
    if [ -f "$state/pid" ]; then
        pid=$(cat "$state/pid")
        kill "$pid" 2>/dev/null || true
        for _ in $(seq 1 30); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
        kill -9 "$pid" 2>/dev/null || true
        rm -rf "$state"
    fi
    ;;
test)
    "$0" start
    rc=0
    mvn -B -f "$here/../pom.xml" test "${@:2}" || rc=$?
    "$0" stop
    exit $rc
    ;;
*)
    echo "usage: $0 start|stop|test" >&2; exit 2
    ;;
esac
