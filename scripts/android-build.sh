#!/usr/bin/env bash
# Build steps Maven has no plugin for (run by the pom in generate-sources, from the project root):
# AAR classes onto the class path, resources and assets packaged by Debian's aapt for Robolectric,
# the engine stand-in libgarlerix.so, and the stand-in server's certificate, trust store and hosts file.
set -euo pipefail
T=target
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-x" "$T/stub" "$T/native"

# Test-scope AARs (androidx.test): classes only, into target/test-classes.
for aar in "$T"/aar-test/*.aar; do
  [ -f "$aar" ] && [ ! -f "$T/aar/$(basename "$aar")" ] || continue
  unzip -p "$aar" classes.jar > "$T/aar-x/test.jar" && unzip -qo "$T/aar-x/test.jar" -d "$T/test-classes" -x 'META-INF/*'
done

# 1. AARs: classes into target/classes, res (rewritten where aapt 10 can't read it) into aapt.
res_args=() packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar) dir="$T/aar-x/$name"
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done

# 2. android:lStar (API 31) is missing from Debian's framework-res: a one-attribute include.
lstar="$T/lstar"
if [ ! -f "$lstar/lstar.apk" ]; then
  mkdir -p "$lstar/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$lstar/AndroidManifest.xml"
  cat > "$lstar/res/values/attrs.xml" <<'EOF'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
EOF
  aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -F "$lstar/lstar.apk"
fi

# 3. The app's resource apk with its assets; library R classes compiled beside the app.
rm -rf "$T/aapt-gen"; mkdir -p "$T/aapt-gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -A src/main/assets -I "$FRAMEWORK" -I "$lstar/lstar.apk" \
  --extra-packages "$extra" -J "$T/aapt-gen" -F "$T/resources.ap_" 2> >(grep -v 'ResourceType W' >&2)
find "$T/aapt-gen" -name R.java ! -path '*/com/garlerix/game/R.java' > "$T/aapt-gen/sources.txt"
"$JAVA_HOME/bin/javac" -nowarn -d "$T/classes" @"$T/aapt-gen/sources.txt"

# The hand-written R.java stays; aapt must give every name the same id (res/values/public.xml).
python3 - "$T/aapt-gen/com/garlerix/game/R.java" src/main/java/com/garlerix/game/R.java <<'EOF'
import re, sys
def ids(path):
    out, kind = {}, None
    for line in open(path):
        m = re.search(r'class (\w+)', line)
        if m: kind = m.group(1)
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind: out[kind + '.' + m.group(1)] = int(m.group(2), 0)
    return out
made, written = ids(sys.argv[1]), ids(sys.argv[2])
bad = [f'{k}: R.java {v:#x}, aapt {made.get(k, 0):#x}' for k, v in written.items() if made.get(k) != v]
if bad: sys.exit('R.java and the resources disagree:\n' + '\n'.join(bad))
EOF

# 4. The engine stand-in.
if [ -f stubs/native/garlerix.c ]; then
  gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$T/native/libgarlerix.so" stubs/native/garlerix.c -lpthread
fi

# 5. The stand-in server's certificate, the JVM's trust store and hosts file (nothing binary is committed).
hosts="files.example mirror.example updates.example game-portal.example"
if [ ! -f "$T/stub/truststore.p12" ]; then
  rm -f "$T/stub/server.p12"
  "$JAVA_HOME/bin/keytool" -genkeypair -keystore "$T/stub/server.p12" -storetype PKCS12 \
    -storepass "$TRUST_PASSWORD" -keypass "$TRUST_PASSWORD" -alias server -keyalg RSA -keysize 2048 \
    -validity 3650 -dname CN=localhost \
    -ext SAN=dns:files.example,dns:mirror.example,dns:updates.example,dns:game-portal.example,dns:localhost,ip:127.0.0.1
  "$JAVA_HOME/bin/keytool" -exportcert -keystore "$T/stub/server.p12" -storepass "$TRUST_PASSWORD" \
    -alias server -file "$T/stub/server.crt"
  "$JAVA_HOME/bin/keytool" -importcert -noprompt -keystore "$T/stub/truststore.p12" -storetype PKCS12 \
    -storepass "$TRUST_PASSWORD" -alias server -file "$T/stub/server.crt"
fi
printf '127.0.0.1 localhost\n127.0.0.1 %s\n' "$hosts" > "$T/stub/hosts"
