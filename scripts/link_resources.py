#!/usr/bin/env python3
"""Resource step of the build, run by Maven in generate-sources: link_resources.py BASEDIR TARGETDIR

1. Unpacks each AAR that Maven copied to target/aars; its classes.jar (and libs/*.jar) go into
   target/classes, so that they stand on the compile and test class paths.
2. Copies each library's res/ into target/lib-res in a form that Debian's aapt (v1, framework-res 29)
   accepts: macros inlined, -v30+ folders and unknown android: attributes dropped, and so on.
3. Links src/main/res and the libraries' res/ with aapt: target/resources.ap_ and R.java for the app
   package, every library package and every app package that uses an R of its own.
4. Puts back into the R styleable arrays the framework attributes dropped in 2 (lStar, ...), with
   their ids from android-all's android.R.attr, and writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

BASE, TARGET = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID = "http://schemas.android.com/apk/res/android"
APP_PACKAGE = "com.lantavia.centralmgmt"
for prefix, uri in (("android", ANDROID), ("app", "http://schemas.android.com/apk/res-auto"),
                    ("tools", "http://schemas.android.com/tools"),
                    ("aapt", "http://schemas.android.com/aapt"),
                    ("xliff", "urn:oasis:names:tc:xliff:document:1.2")):
    ET.register_namespace(prefix, uri)


def run(cmd):
    res = subprocess.run(cmd, capture_output=True, text=True)
    if res.returncode != 0:
        sys.stderr.write(res.stdout + res.stderr)
        sys.exit(res.returncode)
    return res.stdout


def unpack_aars():
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, "aar", name)
        stamp = os.path.join(out, ".stamp")
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith(".class") or entry.endswith(".kotlin_module"):
                                z.extract(entry, classes)
            open(stamp, "w").close()
        libs.append(out)
    return libs


def framework_attrs():
    out = run(["aapt", "dump", "resources", FRAMEWORK])
    return set(re.findall(r"spec resource 0x0101\w+ android:attr/(\w+):", out))


def android_attr_ids():
    jar = glob.glob(os.path.expanduser("~/.m2/repository/org/robolectric/android-all/*/android-all-*.jar"))[0]
    out = run(["javap", "-constants", "-cp", jar, "android.R$attr"])
    return {m.group(1): int(m.group(2)) for m in re.finditer(r"int (\w+) = (-?\d+);", out)}


class Normaliser:
    def __init__(self, known):
        self.known = known
        self.dropped = {}  # styleable -> set of dropped android attribute names

    def android_ok(self, name):
        return not name.startswith("android:") or name[8:] in self.known

    def values(self, path, macros):
        root = ET.parse(path).getroot()
        for child in list(root):
            tag, name = child.tag, child.get("name", "")
            if tag == "macro":
                root.remove(child)
            elif tag == "id":
                child.tag = "item"
                child.set("type", "id")
            elif tag == "dimen" and (child.text or "").strip().endswith("%"):
                child.tag = "item"
                child.set("type", "dimen")
                child.set("format", "fraction")
            elif tag == "declare-styleable":
                seen = set()
                for attr in list(child):
                    an = attr.get("name", "")
                    if an.startswith("android:"):
                        attr.attrib.pop("format", None)
                        if an[8:] not in self.known:
                            self.dropped.setdefault(name, set()).add(an[8:])
                            child.remove(attr)
                            continue
                    if an in seen:
                        child.remove(attr)
                    seen.add(an)
            elif tag == "style":
                for item in list(child):
                    if not self.android_ok(item.get("name", "")):
                        child.remove(item)
            elif tag in ("overlayable", "staging-public-group", "staging-public-group-final"):
                root.remove(child)
        self.inline(root, macros)
        return root

    def other(self, path, macros, fix_ids):
        root = ET.parse(path).getroot()
        for el in root.iter():
            for key in list(el.attrib):
                if key.startswith("{%s}" % ANDROID) and key[len(ANDROID) + 2:] not in self.known:
                    del el.attrib[key]
                elif fix_ids and el.attrib[key].startswith("@id/"):
                    el.attrib[key] = "@+id/" + el.attrib[key][4:]
        self.inline(root, macros)
        return root

    @staticmethod
    def inline(root, macros):
        for el in root.iter():
            if el.text and el.text.strip().startswith("@macro/"):
                el.text = macros.get(el.text.strip()[7:], el.text)
            for key, val in el.attrib.items():
                if val.startswith("@macro/"):
                    el.attrib[key] = macros.get(val[7:], val)


def too_new(folder):
    m = re.search(r"-v(\d+)$", folder)
    return m is not None and int(m.group(1)) >= 30


def normalise(libs, norm):
    out_dirs, packages = [], []
    for lib in libs:
        manifest = os.path.join(lib, "AndroidManifest.xml")
        if os.path.exists(manifest):
            packages.append(ET.parse(manifest).getroot().get("package"))
        res = os.path.join(lib, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        out = os.path.join(TARGET, "lib-res", os.path.basename(lib), "res")
        shutil.rmtree(out, ignore_errors=True)
        macros = {}
        for path in glob.glob(os.path.join(res, "values*", "*.xml")):
            for m in ET.parse(path).getroot().iter("macro"):
                macros[m.get("name")] = (m.text or "").strip()
        for folder in sorted(os.listdir(res)):
            if too_new(folder):
                continue
            os.makedirs(os.path.join(out, folder), exist_ok=True)
            for f in os.listdir(os.path.join(res, folder)):
                src, dst = os.path.join(res, folder, f), os.path.join(out, folder, f)
                if not f.endswith(".xml"):
                    shutil.copy(src, dst)
                    continue
                if folder.startswith("values"):
                    root = norm.values(src, macros)
                else:
                    root = norm.other(src, macros, folder.split("-")[0] in ("layout", "xml", "menu"))
                ET.ElementTree(root).write(dst, encoding="utf-8", xml_declaration=True)
        out_dirs.append(out)
    return out_dirs, packages


R_USE = re.compile(r"(?<![\w.])R\.(id|layout|string|drawable|color|dimen|style|attr|styleable|menu|anim|"
                   r"xml|raw|array|bool|integer|font|plurals|animator|navigation|mipmap|interpolator|transition)\.")


def app_packages():
    found = set()
    for folder in ("src/main/java", "src/pending/java", "stubs"):
        for path in glob.glob(os.path.join(BASE, folder, "**", "*.*"), recursive=True):
            if not path.endswith((".java", ".kt")):
                continue
            text = open(path, encoding="utf-8", errors="replace").read()
            imports = re.findall(r"^import\s+([\w.]+)\.R\b", text, re.M)
            found.update(imports)
            pkg = re.search(r"^package\s+([\w.]+)", text, re.M)
            if pkg and not imports and R_USE.search(text):
                found.add(pkg.group(1))
    found.discard(APP_PACKAGE)
    return found


def fix_styleables(gen_dir, dropped, ids):
    """Puts dropped framework attributes back into each styleable array, sorted, indices shifted."""
    for path in glob.glob(os.path.join(gen_dir, "**", "R.java"), recursive=True):
        text = open(path, encoding="utf-8").read()
        for styleable, names in dropped.items():
            arr = re.search(r"public static final int\[\] %s = \{([^}]*)\};" % re.escape(styleable), text)
            if not arr:
                continue
            values = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", arr.group(1))]
            fields = {}
            for m in re.finditer(r"public static final int %s_(\w+)\s*=\s*(\d+);" % re.escape(styleable), text):
                fields[m.group(1)] = values[int(m.group(2))]
            for n in names:
                if n in ids:
                    fields["android_" + n] = ids[n]
            order = sorted(fields.items(), key=lambda kv: kv[1] & 0xFFFFFFFF)
            new_arr = "public static final int[] %s = {\n            %s\n        };" % (
                styleable, ", ".join("0x%08x" % (v & 0xFFFFFFFF) for _, v in order))
            text = text[:arr.start()] + new_arr + text[arr.end():]
            text = re.sub(r"\s*public static final int %s_\w+\s*=\s*\d+;" % re.escape(styleable), "", text)
            decl = "".join("\n        public static final int %s_%s=%d;" % (styleable, f, i)
                           for i, (f, _) in enumerate(order))
            pos = text.index(new_arr) + len(new_arr)
            text = text[:pos] + decl + text[pos:]
        open(path, "w", encoding="utf-8").write(text)


def main():
    libs = unpack_aars()
    norm = Normaliser(framework_attrs())
    lib_res, lib_packages = normalise(libs, norm)
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = sorted((set(lib_packages) | app_packages()) - {APP_PACKAGE, None})
    manifest = os.path.join(BASE, "src/main/AndroidManifest.xml")
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "-F", apk, "--extra-packages", ":".join(extra),
           "-S", os.path.join(BASE, "src/main/res")]
    for d in lib_res:
        cmd += ["-S", d]
    assets = os.path.join(BASE, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    run(cmd)
    fix_styleables(gen, norm.dropped, android_attr_ids())
    conf = os.path.join(TARGET, "generated-test-resources", "com", "android", "tools")
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, apk, APP_PACKAGE))


if __name__ == "__main__":
    main()
