#!/usr/bin/env python3
"""Build step (Maven generate-sources): unpacks the AARs that Maven copied into target/aars and
target/test-aars, and links the app's resources with Debian's aapt.

- classes.jar and libs/*.jar of each AAR go into target/classes (test-only AARs: target/test-classes);
- each AAR's res/ is collected (values XML turned into the forms Debian's aapt reads);
- aapt writes R.java for the app, the other app packages that code imports R from, and every
  library package, plus target/resources.ap_ for Robolectric (linked with the test manifest below,
  which Robolectric's package manager reads from it);
- target/test-manifest/AndroidManifest.xml is the app manifest plus the activities that test-only AARs
  declare (ui-test-manifest's ComponentActivity), for Robolectric.
"""
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
TARGET = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(BASE, "src/main/res")
# Packages that the app's code imports R from, beside the manifest's own package.
APP_PACKAGES = ["com.dalvelio.calrolin"]


def unpack_jar(data, dest):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name.upper().startswith("META-INF/MANIFEST") or \
                    re.match(r"META-INF/.*\.(SF|RSA|DSA)$", name, re.I):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as out:
                out.write(jar.read(name))


def fix_values(folder):
    for xml in glob.glob(os.path.join(folder, "values*", "*.xml")):
        text = open(xml, encoding="utf-8").read()
        fixed = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r"<attr name=\"android:lStar\"\s*/>", "", fixed)
        if fixed != text:
            open(xml, "w", encoding="utf-8").write(fixed)


def unpack_aar(aar, classes_dir, res_root):
    """Returns (package, res folder or None, activity elements of its manifest)."""
    name = os.path.basename(aar)[:-4]
    res_dir = os.path.join(res_root, name)
    with zipfile.ZipFile(aar) as z:
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                unpack_jar(z.open(entry), classes_dir)
            elif entry.startswith("res/") and not entry.endswith("/"):
                path = os.path.join(res_dir, entry[4:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as out:
                    out.write(z.read(entry))
    package = re.search(r"package=\"([^\"]+)\"", manifest).group(1)
    # Self-closed declarations only (ui-test-manifest's ComponentActivity).
    activities = re.findall(r"<activity\b[^>]*/>", manifest)
    if os.path.isdir(res_dir):
        fix_values(res_dir)
        return package, res_dir, activities
    return package, None, activities


def main():
    main_aars = sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(TARGET, "test-aars", "*.aar")))
                 if os.path.basename(a) not in main_names]
    res_root = os.path.join(TARGET, "aar-res")
    stamp = os.path.join(res_root, ".stamp")
    key = hashlib.sha1("\n".join(main_aars + test_aars).encode()).hexdigest()
    info = os.path.join(res_root, ".info")
    if not (os.path.exists(stamp) and open(stamp).read() == key
            and os.path.isdir(os.path.join(TARGET, "classes", "androidx"))):
        shutil.rmtree(res_root, ignore_errors=True)
        os.makedirs(res_root)
        packages, res_dirs, activities = [], [], []
        for aar in main_aars:
            pkg, res, _ = unpack_aar(aar, os.path.join(TARGET, "classes"), res_root)
            packages.append(pkg)
            if res:
                res_dirs.append(res)
        for aar in test_aars:
            _, _, acts = unpack_aar(aar, os.path.join(TARGET, "test-classes"), os.path.join(res_root, "test"))
            activities.extend(acts)
        with open(info, "w", encoding="utf-8") as out:
            out.write(":".join(sorted(set(packages))) + "\n" + "\n".join(res_dirs) + "\n\0"
                      + "\n".join(activities))
        open(stamp, "w").write(key)
    head, acts = open(info, encoding="utf-8").read().split("\0")
    lines = head.split("\n")
    packages, res_dirs = lines[0].split(":"), [l for l in lines[1:] if l]

    manifest = open(MANIFEST, encoding="utf-8").read()
    test_manifest = manifest.replace("</application>", acts + "\n    </application>")
    # aapt wants the file to be called AndroidManifest.xml.
    test_manifest_path = os.path.join(TARGET, "test-manifest", "AndroidManifest.xml")
    os.makedirs(os.path.dirname(test_manifest_path), exist_ok=True)
    with open(test_manifest_path, "w", encoding="utf-8") as out:
        out.write(test_manifest)

    r_dir = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
           "-M", test_manifest_path, "-I", FRAMEWORK, "-J", r_dir,
           "-F", os.path.join(TARGET, "resources.ap_")]
    if os.path.isdir(APP_RES):
        cmd += ["-S", APP_RES]
    for res in res_dirs:
        cmd += ["-S", res]
    assets = os.path.join(BASE, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--extra-packages", ":".join(APP_PACKAGES + [p for p in packages if p not in APP_PACKAGES])]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)


if __name__ == "__main__":
    main()
