#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AARs of the class path into target/classes
# (test-only ones into target/test-classes),
# links src/main/res with their res/ through Debian's aapt, writes R (and R2) for every package the
# code or the libraries read R from, and copies src/main/java, less the files on
# build/excluded.txt, to target/src, the source root that kotlinc and javac compile.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OWN="com.galbevo.xflm com.galbevo.commonbase com.galbevo.commonbusiness com.galbevo.pos com.galbevo.helper
 com.galbevo.machine com.galbevo.mall com.galbevo.team com.galbevo.valvivel com.galbevo.bpos com.galbevo.dpos
 com.galbevo.mpos com.galbevo.rxfepos com.galbevo.spos io.dcloud"
R2="com.galbevo.xflm com.galbevo.pos com.galbevo.commonbusiness"

mkdir -p $T/classes $T/aars $T/generated-sources/r
resdirs=()
libs=()
unpack() { # aar, classes dir
  local aar=$1 out=$T/aars/$(basename "$1" .aar)
  if [ ! -f "$out/.done" ]; then
    rm -rf "$out"; mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    touch "$out/.done"
  fi
  [ -d "$out/res" ] && resdirs+=(-S "$out/res")
  if [ -f "$out/R.txt" ] && [ -s "$out/R.txt" ]; then
    libs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1):$out/R.txt")
  fi
  return 0
}
for f in $(tr ':' ' ' < $T/classpath-main.txt); do
  case "$f" in *.aar) unpack "$f" $T/classes ;; esac
done
python3 build/jetify.py $T/classes/com/alibaba

# Test-only AARs (androidx.test's monitor, which Robolectric needs) go to target/test-classes.
mkdir -p $T/test-classes
for f in $(tr ':' ' ' < $T/classpath-test.txt); do
  case "$f" in *.aar) grep -q "$f" $T/classpath-main.txt || unpack "$f" $T/test-classes ;; esac
done

# Resources: the app's res first, so that it wins a name clash.
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/aapt && mkdir -p $T/aapt
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" -I $FRAMEWORK \
  -J $T/aapt --output-text-symbols $T/aapt -F $T/resources.ap_

# R for each package, with the ids of the app's R.txt: the own packages get every symbol, a
# library only the symbols of its own R.txt.
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
writeR() { # package, class name, [library R.txt]
  local dir=$T/generated-sources/r/${1//.//}
  mkdir -p "$dir"
  awk -v pkg="$1" -v cls="$2" '
    FNR == NR { key = $2 " " $3; kind[key] = $1; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v
                if (!seen[$2]++) types[++nt] = $2; order[$2] = order[$2] key "\n"; next }
    { want[$2 " " $3] = 1 }
    END {
      print "package " pkg ";\n\npublic final class " cls " {"
      for (i = 1; i <= nt; i++) {
        t = types[i]; n = split(order[t], keys, "\n"); body = ""
        for (j = 1; j < n; j++) {
          k = keys[j]; if (lib && !want[k]) continue
          split(k, p, " ")
          if (kind[k] == "int[]") body = body "    public static final int[] " p[2] " = " val[k] ";\n"
          else body = body "    public static final int " p[2] " = " val[k] ";\n"
        }
        if (body != "") print "  public static final class " t " {\n" body "  }"
      }
      print "}"
    }' lib="${3:-}" $T/aapt/R.txt ${3:-/dev/null} > "$dir/$2.java"
}
for p in $OWN; do writeR "$p" R; done
for p in $R2; do writeR "$p" R2; done
for l in "${libs[@]}"; do
  p=${l%%:*}
  case " $OWN " in *" $p "*) continue ;; esac
  [ -f $T/generated-sources/r/${p//.//}/R.java ] || writeR "$p" R "${l#*:}"
done

# The native library "config" that AppConfig loads: an empty stand-in built for this machine.
mkdir -p $T/native
gcc -shared -fPIC -o $T/native/libconfig.so stubs/com/galbevo/openapi/config.c

# The sources that compile: src/main/java less build/excluded.txt.
rm -rf $T/src && cp -r src/main/java $T/src
grep -v '^\s*\(#\|$\)' build/excluded.txt | sed 's/\s.*//' | (cd $T/src && xargs -r rm -f)
echo "prepare: $(find $T/src -name '*.java' -o -name '*.kt' | wc -l) of $(find src/main/java -type f | wc -l) source files in the build"
