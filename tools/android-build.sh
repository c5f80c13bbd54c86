#!/bin/bash
# The Android side of the Maven build, run by exec-maven-plugin in generate-sources:
# AAR classes, resources and R classes (Debian's aapt), Robolectric's test config,
# the SDK's BuildConfig and the native libraries (gcc/g++).
# Argument: the build directory (target).
set -euo pipefail
T="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.drarivan.thermamotion.flirstreaming
SDK_PKG=com.zentetor.thermalsdk.androidsdk
R_DIR="$T/generated-sources/r"

rm -rf "$R_DIR"
mkdir -p "$R_DIR" "$T/classes" "$T/test-classes/com/android/tools" "$T/res-out" "$T/native" "$T/assets"

# AARs: classes onto the class path, resource folders (rewritten for aapt v1) for aapt.
RES_ARGS=()
LIBS=()
unpack() {
    local list="$1" classes="$2" aar name d
    [ -s "$list" ] || return 0
    for aar in $(tr ':' ' ' < "$list"); do
        name=$(basename "$aar" .aar)
        d="$T/aars/$name"
        if [ ! -d "$d" ]; then
            mkdir -p "$d"
            unzip -q -o "$aar" -d "$d"
            if [ -d "$d/res" ]; then
                find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                    -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
                    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
                find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
            fi
        fi
        [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$classes"
        for j in "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qq -o "$j" -d "$classes"
        done
        if [ "$classes" = "$T/classes" ]; then
            [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
            [ -f "$d/R.txt" ] && LIBS+=("$d")
        fi
    done
}
unpack "$T/aars-main.txt" "$T/classes"
unpack "$T/aars-test.txt" "$T/test-classes"

aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J "$R_DIR" --extra-packages "$SDK_PKG" --output-text-symbols "$T/res-out" -F "$T/resources.ap_"

# Each library's R, from its own R.txt with the final ids of the app's R.txt.
python3 - "$T/res-out/R.txt" "$R_DIR" "$APP_PKG" "$SDK_PKG" "${LIBS[@]}" <<'EOF'
import os, re, sys
final_txt, out, *skip_and_libs = sys.argv[1:]
skip, libs = set(skip_and_libs[:2]), skip_and_libs[2:]
final = {}
for line in open(final_txt):
    jtype, rtype, name, value = line.rstrip('\n').split(' ', 3)
    final[(rtype, name)] = (jtype, value)
fields = {}
for lib in libs:
    pkg = re.search(r'package="([^"]+)"', open(os.path.join(lib, 'AndroidManifest.xml')).read()).group(1)
    if pkg in skip:
        continue
    for line in open(os.path.join(lib, 'R.txt')):
        parts = line.split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in final:
            fields.setdefault(pkg, {}).setdefault(parts[1], {})[parts[2]] = final[(parts[1], parts[2])]
for pkg, types in fields.items():
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for rtype, names in sorted(types.items()):
            f.write('    public static final class %s {\n' % rtype)
            for name, (jtype, value) in sorted(names.items()):
                f.write('        public static final %s %s = %s;\n' % (jtype, name, value.replace('{', 'new int[] {') if jtype == 'int[]' else value))
            f.write('    }\n')
        f.write('}\n')
EOF

# The SDK looks this class up by name to know that it runs on Android.
mkdir -p "$R_DIR/com/zentetor/thermalsdk/androidsdk"
cat > "$R_DIR/com/zentetor/thermalsdk/androidsdk/BuildConfig.java" <<EOF
package $SDK_PKG;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "$SDK_PKG";
}
EOF

ASSETS="$ROOT/src/main/assets"
[ -d "$ASSETS" ] || ASSETS="$T/assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF

# Native libraries, into one folder on java.library.path.
JDK="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
JNI=(-I "$JDK/include" -I "$JDK/include/linux")
if compgen -G "$ROOT/stubs/atlas_native/*.c" > /dev/null; then
    gcc -shared -fPIC -O2 -Wall "${JNI[@]}" "$ROOT"/stubs/atlas_native/*.c -o "$T/native/libatlas_native.so" -ljpeg -lpthread -lm
fi
if compgen -G "$ROOT/src/main/cpp/*.cpp" > /dev/null; then
    g++ -shared -fPIC -O2 -Wall "${JNI[@]}" $(pkg-config --cflags opencv4) "$ROOT"/src/main/cpp/*.cpp \
        -o "$T/native/libnative-lib.so" -lopencv_core -lopencv_imgproc
fi
ln -sf /usr/lib/jni/libopencv_java460.so "$T/native/libopencv_java4.so"
