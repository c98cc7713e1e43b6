#!/bin/bash
# unpack-aars.sh TARGET_DIR TOOLS_DIR
# Unzips each TARGET/aar-files/X.aar to TARGET/aars/X/, rewrites android.support references to AndroidX in
# the classes.jar of every non-androidx AAR (a small Jetifier, done with jarjar and android/jetifier.rules),
# and merges all classes.jar and libs/*.jar into TARGET/classes, so that the AARs' classes are on the
# compile and test class paths. Also reverse-relocates the Kotlin Android Extensions compiler plugin
# (built for the shaded kotlin-compiler-embeddable) so that kotlin-maven-plugin's compiler loads it.
set -euo pipefail
target=$1 tools=$2
in=$target/aar-files out=$target/aars classes=$target/classes
rules=$(dirname "$0")/jetifier.rules
jarjar=("$tools"/jarjar.jar "$tools"/asm.jar "$tools"/asm-commons.jar "$tools"/asm-tree.jar "$tools"/asm-analysis.jar)
jarjar_cp=$(IFS=:; echo "${jarjar[*]}")
rm -rf "$out"; mkdir -p "$out" "$classes"
for f in "$in"/*.aar; do
  d="$out/$(basename "$f" .aar)"
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    if [[ $pkg != androidx.* ]] && (set +o pipefail; unzip -p "$j" | grep -aq 'android/support/'); then  # subshell: grep -q + pipefail = SIGPIPE false negative
      java -cp "$jarjar_cp" org.pantsbuild.jarjar.Main process "$rules" "$j" "$j.jetified"
      mv "$j.jetified" "$j"
    fi
    unzip -qo "$j" -d "$classes"
  done
done

kae_rules=$(mktemp)
echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > "$kae_rules"
java -cp "$jarjar_cp" org.pantsbuild.jarjar.Main process "$kae_rules" \
  "$tools"/kotlin-android-extensions.jar "$tools"/kotlin-android-extensions-unshaded.jar
rm -f "$kae_rules"
