#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (no Gradle, no Android SDK):
#
#   aar.sh unpack <aar-files-dir> <aar-out-dir> <classes-dir>
#       Unzip every *.aar (copied there by maven-dependency-plugin:copy-dependencies) into
#       <aar-out-dir>/<name>/ and merge its classes.jar + libs/*.jar into <classes-dir>
#       (target/classes or target/test-classes), so javac, kotlinc and surefire see the classes.
#
#   aar.sh aapt <aar-out-dir> <app-res-dir> <manifest> <framework-apk> <max-res-version> <out-dir> <gen-dir>
#       Compile the app's res/ together with every AAR's res/ with Debian's aapt (v1): R.java for the
#       app package and for every library package (--extra-packages), and <out-dir>/resources.ap_,
#       the resource APK that Robolectric loads (binary resources mode).
set -euo pipefail

unzip_to() { # <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

cmd_unpack() {
  local files=$1 out=$2 classes=$3
  rm -rf "$out"; mkdir -p "$out" "$classes"
  shopt -s nullglob
  for aar in "$files"/*.aar; do
    local name; name=$(basename "$aar" .aar)
    unzip_to "$aar" "$out/$name"
    for j in "$out/$name"/classes.jar "$out/$name"/libs/*.jar; do
      [ -f "$j" ] && unzip_to "$(cd "$(dirname "$j")" && pwd)/$(basename "$j")" "$classes"
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
  echo "aar: unpacked $(ls "$files"/*.aar 2>/dev/null | wc -l) AARs from $files, classes into $classes"
}

cmd_aapt() {
  local aar_dir=$1 app_res=$2 manifest=$3 fw=$4 max_res=$5 out=$6 gen=$7
  command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
  [ -f "$fw" ] || { echo "framework resources not found: $fw" >&2; exit 1; }

  local staged=$out/aar-res
  rm -rf "$staged" "$gen"; mkdir -p "$staged" "$gen" "$out"

  # the app's res/ goes through the same filters (aapt2-era layouts use forward "@id/" references too)
  cp -r "$app_res" "$staged/0-app"
  local res_args=(-S "$staged/0-app")   # app first: with several -S the first definition wins
  local packages=() d name pkg
  for d in $(ls -d "$aar_dir"/*/ 2>/dev/null | sort); do
    name=$(basename "$d")
    if [ -d "$d/res" ]; then cp -r "$d/res" "$staged/$name"; res_args+=(-S "$staged/$name"); fi
    # a library gets its own R class when its R.txt lists symbols (its bytecode reads <pkg>.R fields)
    if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done

  # Filters: AAR resources are written for aapt2; aapt (v1) rejects a few aapt2-only spellings.
  #  1. <id name="x"/>                              -> <item type="id" name="x"/>
  #  2. <attr format=".." name="android:x"/> in a declare-styleable (re-declared framework attr) -> no format
  #  3. <dimen name="x">30%</dimen>                 -> <item name="x" type="dimen" format="fraction">30%</item>
  #  4. "@id/x" naming an id that is declared later  -> "@+id/x"
  #  5. <macro name="m">v</macro> / "@macro/m" (Material 1.9+) -> the value substituted, macros dropped
  find "$staged" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
    s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
    s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
    s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="$1"#g;
    s#<dimen name="([^"]+)">\s*(-?[0-9.]+%p?)\s*</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g;'
  find "$staged" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'
  perl -e '
    use strict; use warnings; use File::Find;
    my @f; find(sub { push @f, $File::Find::name if /\.xml$/ }, $ARGV[0]);
    my %m;
    for my $f (grep { m{/values[^/]*/} } @f) { open my $h, "<", $f or die; local $/; my $s = <$h>;
      while ($s =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}sg) { $m{$1} = $2 } }
    exit 0 unless %m;
    for (1..10) { my $c = 0; for my $k (keys %m) { $c++ if $m{$k} =~ s{\@macro/([\w.]+)}{$m{$1} // "\@macro/$1"}ge } last unless $c }
    for my $f (@f) { open my $h, "<", $f or die; local $/; my $s = <$h>; close $h; my $o = $s;
      $s =~ s{\s*<macro\s+name="[^"]+"\s*>.*?</macro>}{}sg;
      $s =~ s{\@macro/([\w.]+)}{$m{$1} // die "unknown macro $1 in $f\n"}ge;
      if ($s ne $o) { open my $w, ">", $f or die; print $w $s; close $w } }
    print "aapt: inlined ", scalar(keys %m), " <macro> resources\n";' "$staged"

  # assets: AARs' assets/ first, then the app's src/main/assets over them (aapt takes one -A folder)
  local assets=$out/assets asset_args=()
  rm -rf "$assets"; mkdir -p "$assets"
  for d in $(ls -d "$aar_dir"/*/assets 2>/dev/null | sort); do cp -r "$d"/. "$assets"/; done
  local app_assets; app_assets="$(dirname "$app_res")/assets"
  [ -d "$app_assets" ] && cp -r "$app_assets"/. "$assets"/
  [ -n "$(ls -A "$assets")" ] && asset_args=(-A "$assets")

  local extra max_args=()
  extra=$(IFS=:; echo "${packages[*]}")
  [ "$max_res" != "0" ] && max_args=(--max-res-version "$max_res")

  aapt package -f -m --auto-add-overlay \
    -M "$manifest" "${res_args[@]}" "${asset_args[@]}" -I "$fw" "${max_args[@]}" \
    --extra-packages "$extra" \
    -J "$gen" -F "$out/resources.ap_"
  echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files, $(( ${#res_args[@]} / 2 )) res folders, $(stat -c %s "$out/resources.ap_") byte resource apk"
}

mode=$1; shift
case $mode in
  unpack) cmd_unpack "$@" ;;
  aapt) cmd_aapt "$@" ;;
  *) echo "usage: aar.sh unpack|aapt ..." >&2; exit 2 ;;
esac
