#!/usr/bin/env bash
# Runs in Maven's process-sources phase: compiles the Kotlin sources of target/src and stubs/ (the
# Java ones beside them are read for their symbols) with Kotlin 1.7.22 and the
# kotlin-android-extensions plugin, which turns kotlinx.android.synthetic imports into view look-ups
# from src/main/res/layout. The classes go to target/kotlin-classes and then into target/classes,
# where javac finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
dirs=($T/src stubs $T/generated-sources/r)
if [ -z "$(find "${dirs[@]}" -name '*.kt' | head -1)" ]; then exit 0; fi
V=1.7.22
opt=plugin:org.jetbrains.kotlin.android
rm -rf $T/kotlin-classes
java -Xmx3g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check -nowarn -Xnullability-annotations=@android.annotation:warn -XXLanguage:-ProhibitNonExhaustiveWhenOnAlgebraicTypes \
  -classpath "$(cat $T/classpath-main.txt):$T/classes" -d $T/kotlin-classes \
  -Xplugin=$T/kotlinc-plugin/kotlin-android-extensions-$V.jar \
  -P $opt:package=com.galbevo.xflm -P "$opt:variant=main;$PWD/src/main/res" \
  -P $opt:experimental=true -P $opt:defaultCacheImplementation=hashMap \
  "${dirs[@]}"
cp -r $T/kotlin-classes/. $T/classes/
