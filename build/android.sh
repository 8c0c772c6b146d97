#!/usr/bin/env bash
# Build step run by Maven: puts the classes of each AAR on the class path, unpacks the apklibs' sources,
# and has aapt make R and target/resources.ap_ from src/main/res and the libraries' res.
set -euo pipefail
T="$1"; cd "$(dirname "$0")/.."
mkdir -p "$T/classes" "$T/apklib-src" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res); pk=()
for a in "$T"/aar/*.aar "$T"/aar/*.apklib; do
  n="${a%.*}"; [ -d "$n" ] || { mkdir -p "$n"; unzip -o -q "$a" -d "$n"; }
  if [ -f "$n/classes.jar" ]; then unzip -o -q "$n/classes.jar" -d "$T/classes" || [ $? -eq 11 ]; fi
  [ -d "$n/src" ] && cp -r "$n/src/." "$T/apklib-src/"
  if [ -d "$n/res" ] && [ -n "$(ls "$n/res")" ]; then
    res+=(-S "$n/res"); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)")
  fi
done
# FloatMath left the SDK at API 23; the apklibs' sources still call it
grep -rl 'FloatMath' "$T/apklib-src" | xargs -r sed -i 's/import android.util.FloatMath;//; s/FloatMath\.\(floor\|ceil\|sqrt\|sin\|cos\)(\([^;]*\));/(float) Math.\1(\2);/g'
# version gaps of served libraries (stubs/patches): Android-PullToRefresh 2.1.1 as the app was built against it
# (createRefreshableView(Context, AttributeSet, TypedArray), PullToRefreshWebView.ProgressWebView; the FloatMath.floor
# that spans two lines there); Caldroid 3.0.1 gets CaldroidFragment.setBackgroundResourceForDate(int, Date)
patch -s -p1 -d "$T/apklib-src" < stubs/patches/pulltorefresh-2.1.1.patch
sed -i 's/FloatMath\.floor(/(float) Math.floor(/' "$T/apklib-src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java"
java --add-exports java.base/jdk.internal.org.objectweb.asm=ALL-UNNAMED stubs/patches/CaldroidPatch.java "$T/classes"
# ViewPagerIndicator 2.4.1 as the app was built against it: IconPagerAdapter's tab text colours, used by
# TabPageIndicator; LinearLayout (android-all) has a protected hasDividerBeforeChildAt that its private one hides
patch -s -p1 -d "$T/apklib-src" < stubs/patches/viewpagerindicator-2.4.1.patch
sed -i 's/private boolean hasDividerBeforeChildAt(/protected boolean hasDividerBeforeChildAt(/' "$T/apklib-src/com/viewpagerindicator/IcsLinearLayout.java"
# the H5 bundle that the app unpacks on its first run: assets/woego.h5.zip, made from src/main/h5 (holds h5/...)
assets=(); if [ -d src/main/h5 ]; then
  rm -rf "$T/assets"; mkdir -p "$T/assets"; jar --create --no-manifest --file "$T/assets/woego.h5.zip" -C src/main/h5 .; assets=(-A "$T/assets")
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# the first commit holds its own Manifest.java (the same permission constant)
rm -f "$T/generated-sources/r/com/valvalio/easybuy/Manifest.java"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.valvalio.easybuy\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
