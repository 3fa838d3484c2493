#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (classes into target/classes or target/test-classes, res/ for
# aapt) and compiles the app's resources with Debian's aapt into target/resources.ap_ and the R
# classes into target/generated-sources/aapt. Run by exec-maven-plugin in generate-sources.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

res_args=(-S src/main/res -S stubs/res)
packages=(com.xzuson.game.mypay)

unpack() { # $1 aar, $2 classes dir; echoes the unpacked folder
  local dir="$target/aars/$(basename "$1" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$1")
  fi
  if [ -f "$dir/classes.jar" ]; then
    (cd "$2" && jar xf "$dir/classes.jar")
  fi
  echo "$dir"
}

IFS=: read -r -a main_aars < "$target/aars-main.txt" || true
for aar in "${main_aars[@]}"; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar" "$target/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

IFS=: read -r -a test_aars < "$target/aars-test.txt" || true
for aar in "${test_aars[@]}"; do
  [ -n "$aar" ] || continue
  case ":${main_aars[*]}:" in *"$aar"*) continue ;; esac
  unpack "$aar" "$target/test-classes" > /dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/aapt" \
  --custom-package com.xzuson.game.libextensions --extra-packages "$extra" \
  -F "$target/resources.ap_"
