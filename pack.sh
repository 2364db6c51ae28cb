#!/usr/bin/env bash
# Run by Maven (pom.xml), $1 the local repository: packs the manifest and src/main/res with
# Debian's aapt, each resource at the id R.java gives it, and readies Robolectric's class path.
set -e
t=target
mkdir -p $t/public/values $t/monitor $t/test-classes/com/android/tools
{
  echo '<resources>'
  # R writes a style's dots as underscores
  awk '/final class/ { type = $5 }
    / int / { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
      printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, $6 }' \
    src/main/java/com/telvolix/budgetdekhi/R.java
  echo '</resources>'
} > $t/public/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $t/public --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
(cd $t/monitor && jar xf "$1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" com.telvolix.budgetdekhi \
  > $t/test-classes/com/android/tools/test_config.properties
