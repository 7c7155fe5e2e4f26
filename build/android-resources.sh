#!/usr/bin/env bash
# Unpacks each AAR the build resolves, puts its classes.jar on the class path, and makes R and the
# resource apk from src/main/res with Debian's aapt. Called by the pom: TARGET FRAMEWORK_RES AAR...
set -euo pipefail
target=$1; framework=$2; shift 2
top=$(cd "$(dirname "$0")/.." && pwd)
aars="$target/aars"
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
for aar in "$@"; do
    version_dir=$(dirname "$aar"); artifact_dir=$(dirname "$version_dir")
    artifact=$(basename "$artifact_dir")
    group=$(dirname "$artifact_dir" | sed "s|.*/repository/||; s|/|.|g")
    out="$aars/$group.$artifact"
    if [ ! -d "$out" ]; then
        mkdir -p "$out" && unzip -qo "$aar" -d "$out"
    fi
    if [ -f "$out/classes.jar" ]; then
        case "$group" in
            androidx.test*) (cd "$target/test-classes" && unzip -qo "$out/classes.jar" -x 'META-INF/*' || [ $? -eq 11 ]) ;;
            *) (cd "$target/classes" && unzip -qo "$out/classes.jar" -x 'META-INF/*' || [ $? -eq 11 ]) ;;
        esac
    fi
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then res_args+=(-S "$out/res"); fi
done
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.apk" \
    --extra-packages com.lorvelia.media:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.fragment:android.support.coreui:android.support.coreutils:android.support.graphics.drawable:android.support.asynclayoutinflater:android.support.customview:android.support.drawerlayout:android.support.swiperefreshlayout:android.support.slidingpanelayout:android.support.viewpager:android.support.loader:android.support.cursoradapter:android.support.interpolator:android.support.print:android.support.localbroadcastmanager:android.support.documentfile:android.support.v7.viewpager
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.lorvelia.wireless.designroot
PROPS
