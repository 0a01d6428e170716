#!/usr/bin/env python3
"""Build step that Maven alone can't do for an Android app (called by pom.xml in generate-sources).

1. Every AAR that Maven copied to target/aar-files is unpacked, and the classes of every AAR (target/aars/<artifact>/classes.jar and libs/*.jar) go into
   target/classes, so that javac and the tests see them (androidx.test's monitor into target/test-classes).
2. The library resources are copied under target/libres and made readable for Debian's aapt 1.
3. aapt makes R.java (target/generated-sources/r) and target/resources.ap_ from src/main/res,
   src/main/AndroidManifest.xml and the library resources.
4. Robolectric's test_config.properties points at the manifest and the resource package.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
TARGET = os.path.join(BASE, "target")
AARS = os.path.join(TARGET, "aars")
LIBRES = os.path.join(TARGET, "libres")
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(BASE, "src", "main", "res")
R_DIR = os.path.join(TARGET, "generated-sources", "r")
AP = os.path.join(TARGET, "resources.ap_")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TEST_ONLY = ("monitor-",)


def unpack_classes(aar):
    out = os.path.join(TARGET, "test-classes" if aar.startswith(TEST_ONLY) else "classes")
    stamp = os.path.join(TARGET, "aar-stamps", aar)
    if os.path.exists(stamp):
        return
    root = os.path.join(AARS, aar)
    jars = [os.path.join(root, "classes.jar")]
    libs = os.path.join(root, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if name.endswith(".class") and not name.startswith("META-INF/"):
                        z.extract(name, out)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, "w").close()


def api_level(folder):
    m = re.search(r"-v(\d+)", folder)
    return int(m.group(1)) if m else 0


def collect_macros(res):
    macros = {}
    for folder in os.listdir(res):
        if not folder.startswith("values"):
            continue
        for f in os.listdir(os.path.join(res, folder)):
            text = open(os.path.join(res, folder, f), encoding="utf-8").read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value.strip()
    return macros


def fix_styleables(text):
    def fix(match):
        seen = set()
        lines = []
        for line in match.group(0).split("\n"):
            m = re.search(r'<attr (?:format="[^"]*" )?name="(android:[^"]+)"([^>]*)/>', line)
            if m:
                if m.group(1) == "android:lStar" or m.group(1) in seen:
                    continue
                seen.add(m.group(1))
                line = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', line)
                line = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r"\1", line)
            lines.append(line)
        return "\n".join(lines)
    return re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", fix, text, flags=re.S)


def copy_library_res(aar, ids):
    src = os.path.join(AARS, aar, "res")
    if not os.path.isdir(src) or not os.listdir(src):
        return None
    dst = os.path.join(LIBRES, aar, "res")
    macros = collect_macros(src)
    for folder in os.listdir(src):
        if api_level(folder) >= 30:
            continue
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            out = os.path.join(dst, folder, f)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', text))
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', "", text)
            text = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
            text = text.replace('<dimen name="m3_fab_corner_size">30%</dimen>',
                                '<item name="m3_fab_corner_size" type="dimen" format="fraction">30%</item>')
            if folder.startswith("values"):
                text = fix_styleables(text)
            open(out, "w", encoding="utf-8").write(text)
    return dst


def manifest_package(aar):
    path = os.path.join(AARS, aar, "AndroidManifest.xml")
    if not os.path.exists(path):
        return None
    m = re.search(r'package="([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


def unpack_aars():
    files = os.path.join(TARGET, "aar-files")
    for f in sorted(os.listdir(files)) if os.path.isdir(files) else []:
        out = os.path.join(AARS, f[:-4])
        if f.endswith(".aar") and not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(files, f)) as z:
                z.extractall(out)


def main():
    unpack_aars()
    aars = sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []
    for aar in aars:
        unpack_classes(aar)
    stamp = os.path.join(LIBRES, "stamp")
    fresh = not (os.path.exists(stamp) and open(stamp).read() == "\n".join(aars))
    if fresh:
        shutil.rmtree(LIBRES, ignore_errors=True)
    ids = set()
    res_dirs, packages = [], []
    for aar in aars:
        if aar.startswith(TEST_ONLY):
            continue
        res = copy_library_res(aar, ids) if fresh else os.path.join(LIBRES, aar, "res")
        if res and os.path.isdir(res):
            res_dirs.append(res)
        pkg = manifest_package(aar)
        if pkg and pkg not in packages and pkg != "com.zalsafen.nas":
            packages.append(pkg)
    ids_dir = os.path.join(LIBRES, "_ids", "res", "values")
    if fresh:
        os.makedirs(ids_dir, exist_ok=True)
        with open(os.path.join(ids_dir, "ids.xml"), "w") as f:
            f.write("<resources>\n")
            for i in sorted(ids):
                f.write('  <item type="id" name="%s"/>\n' % i)
            f.write("</resources>\n")
        open(stamp, "w").write("\n".join(aars))
    res_dirs.append(os.path.dirname(ids_dir))

    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", APP_RES]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["-I", FRAMEWORK, "-J", R_DIR, "-F", AP, "--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)

    for root, _, files in os.walk(R_DIR):
        for f in files:
            if f != "R.java":
                continue
            path = os.path.join(root, f)
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*(\w+);",
                          lambda m: m.group(0) + "%spublic static final int ColorStateListItem_android_lStar = %s;"
                          % (m.group(1), m.group(3)), text)
            open(path, "w", encoding="utf-8").write(text)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % AP)
        f.write("android_custom_package=com.zalsafen.nas\n")


if __name__ == "__main__":
    main()
