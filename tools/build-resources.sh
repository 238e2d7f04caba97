#!/usr/bin/env bash
# Builds the Android side for Robolectric (run by mvn in generate-sources, after the AARs are
# copied to target/aars): puts the AARs' classes on the class path, compiles the app's and the
# AARs' resources with one aapt call, writes the R classes and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar" "$T/generated-sources/r" "$T/r-txt"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/r-txt" "$T/test-classes/com/android/tools"

# Unpack each AAR; its classes.jar and libs/*.jar go into target/classes.
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
  done
done

# Rewrite the AARs' res so that aapt 10 (framework API 29) accepts it: drop -v30+ folders, inline
# macros, <id> -> <item type="id">, no format on android: attrs, 30% dimens as <item>, the API 31
# styleable attr android:lStar -> app attr android_lStar, and "@id/x" -> "@+id/x" outside values.
find "$T"/aar/*/res -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' \
  -exec rm -rf {} +
for res in "$T"/aar/*/res; do
  [ -d "$res" ] || continue
  # <macro> (material 1.9): inline every @macro/name ref, then drop the definitions.
  { grep -rh '<macro name=' "$res" || true; } |
    perl -ne 'print "$1\t$2\n" if /<macro name="([^"]+)">([^<]*)<\/macro>/' > "$res.macros"
  if [ -s "$res.macros" ]; then
    find "$res" -name '*.xml' -exec perl -i -e '
      open(M, "<", shift) or die; my %m = map { chomp; split /\t/ } <M>;
      while (<>) { next if /<macro name=/; s/\@macro\/(\w+)/$m{$1}/g; print }' "$res.macros" {} +
  fi
  find "$res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
    s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;
    s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item type="dimen" name="$1">$2<\/item>/g;
    s/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g;' {} +
  find "$res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
done

# One aapt call: the app's res first (it wins), then material, appcompat, the rest.
res_args=(-S src/main/res)
for lib in material appcompat appcompat-resources; do res_args+=(-S "$(ls -d "$T"/aar/"$lib"-[0-9]*/res)"); done
for res in "$T"/aar/*/res; do
  case "$res" in */material-[0-9]*|*/appcompat-[0-9]*|*/appcompat-resources-[0-9]*) continue;; esac
  if [ -d "$res" ] && [ -n "$(ls -A "$res")" ]; then res_args+=(-S "$res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --output-text-symbols "$T/r-txt" -F "$T/resources.ap_" "${res_args[@]}"

# An R class for each library package: the names in its R.txt, the values aapt gave them.
for rtxt in "$T"/aar/*/R.txt; do
  [ -s "$rtxt" ] || continue
  pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$(dirname "$rtxt")/AndroidManifest.xml")
  mkdir -p "$T/generated-sources/r/${pkg//.//}"
  perl -e '
    my ($pkg, $all, $lib) = @ARGV; my %v; my %cls;
    open(A, "<", $all) or die; while (<A>) { $v{"$2 $3"} = $4 if /^(int\[\]|int) (\w+) (\w+) (.*)$/ }
    open(L, "<", $lib) or die;
    while (<L>) {
      next unless /^(int\[\]|int) (\w+) (\w+) /; my ($t, $type, $name) = ($1, $2, $3);
      my $val = $v{"$type $name"} // ($t eq "int" ? "0" : "{}");  # none: dropped above (v30+) or stale
      push @{$cls{$type}}, "    public static final $t $name = $val;\n";
    }
    print "package $pkg;\n\npublic final class R {\n";
    for my $type (sort keys %cls) { print "  public static final class $type {\n", @{$cls{$type}}, "  }\n" }
    print "}\n";' "$pkg" "$T/r-txt/R.txt" "$rtxt" > "$T/generated-sources/r/${pkg//.//}/R.java"
done

# Robolectric reads this from the test class path.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=gallerix.sportstables
PROPS
