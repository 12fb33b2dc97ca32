#!/usr/bin/env python3
"""Packages src/main/res with the AARs' res into target/resources.ap_ (read by Robolectric) with
Debian's aapt v1, keeping every id of the given com.weltatra.xplayer.R at its given value.

aapt v1 needs attr as type 0x01, the given R has anim at 0x01 and attr at 0x03: the ids are pinned
with the two types swapped, and the two type bytes are swapped back in the output afterwards.
Usage: resources.py <target dir> <framework-res.apk>
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET, FRAMEWORK = sys.argv[1], sys.argv[2]
APP_RES = os.path.join(BASE, "src/main/res")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
GIVEN_R = os.path.join(BASE, "src/main/java/com/weltatra/xplayer/R.java")
SOURCES = os.path.join(BASE, "src/main/java")
PKG = "com.weltatra.xplayer.aapt"  # aapt's full R; the given com.weltatra.xplayer.R stays the app's R
WORK = os.path.join(TARGET, "aapt")
GEN = os.path.join(TARGET, "generated-sources/aapt")
APK = os.path.join(TARGET, "resources.ap_")
SWAP = {0x01: 0x03, 0x03: 0x01}


def swap_id(value):
    if value >> 24 == 0x7F and (value >> 16) & 0xFF in SWAP:
        return (value & 0xFF00FFFF) | (SWAP[(value >> 16) & 0xFF] << 16)
    return value


def aars():
    with open(os.path.join(TARGET, "aars.main")) as f:
        paths = [p for p in f.read().strip().split(":") if p]
    return [os.path.join(TARGET, "aar", os.path.basename(p)[:-4]) for p in paths]


def copy_aar_res(aar, dest):
    """Copies an AAR's res, rewriting the values XML that aapt v1 does not take."""
    shutil.copytree(os.path.join(aar, "res"), dest)
    for root, _, files in os.walk(dest):
        if not os.path.basename(root).startswith("values"):
            continue
        for name in files:
            path = os.path.join(root, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
            new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                         r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def collect_ids(dirs):
    ids = set()
    for d in dirs:
        for root, _, files in os.walk(d):
            for name in files:
                if name.endswith(".xml"):
                    with open(os.path.join(root, name), encoding="utf-8", errors="replace") as f:
                        ids.update(re.findall(r"@\+id/([A-Za-z0-9_.]+)", f.read()))
    return ids


def given_ids():
    """(type, field) -> id of the given R, styleables left out."""
    out, kind = {}, None
    with open(GIVEN_R, encoding="utf-8") as f:
        for line in f:
            m = re.match(r"\s*public static final class (\w+)", line)
            if m:
                kind = m.group(1)
                continue
            m = re.match(r"\s*public static (?:final )?int (\w+) = (-?\d+|0x[0-9a-fA-F]+);", line)
            if m and kind != "styleable":
                out[(kind, m.group(1))] = int(m.group(2), 0) & 0xFFFFFFFF
    return out


def symbols(path):
    """(type, field) defined in an R.txt."""
    out = set()
    with open(path) as f:
        for line in f:
            parts = line.split()
            if len(parts) >= 3 and parts[1] != "styleable":
                out.add((parts[1], parts[2]))
    return out


def aapt(res_dirs, assets, out_symbols, gen, apk=None):
    os.makedirs(gen, exist_ok=True)
    os.makedirs(out_symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
           "-I", FRAMEWORK]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-A", assets, "-m", "-J", gen, "--custom-package", PKG, "--output-text-symbols", out_symbols]
    if apk:
        cmd += ["-F", apk]
    subprocess.run(cmd, check=True)


# ---- binary patching of the attr/anim type bytes ----

def patch_value(buf, off):
    """A Res_value at off: swap the type byte of references and attribute references."""
    data_type = buf[off + 3]
    if data_type in (0x01, 0x02, 0x07, 0x08):
        (data,) = struct.unpack_from("<I", buf, off + 4)
        struct.pack_into("<I", buf, off + 4, swap_id(data))


def patch_u32(buf, off):
    (value,) = struct.unpack_from("<I", buf, off)
    struct.pack_into("<I", buf, off, swap_id(value))


def pool_strings(buf, off):
    """(start, length) in bytes of each string of a string pool chunk."""
    count, _, flags, strings_start = struct.unpack_from("<IIII", buf, off + 8)
    utf8 = flags & (1 << 8)
    out = []
    for i in range(count):
        (rel,) = struct.unpack_from("<I", buf, off + 28 + 4 * i)
        s = off + strings_start + rel
        if utf8:
            p = s + (2 if buf[s] & 0x80 else 1)
            n = buf[p] if not buf[p] & 0x80 else ((buf[p] & 0x7F) << 8) | buf[p + 1]
            p += 2 if buf[p] & 0x80 else 1
            out.append((s, p + n + 1 - s, bytes(buf[p:p + n]).decode("utf-8")))
        else:
            (n,) = struct.unpack_from("<H", buf, s)
            out.append((s, 2 + 2 * n + 2, bytes(buf[s + 2:s + 2 + 2 * n]).decode("utf-16-le")))
    return out


def patch_arsc(data):
    buf = bytearray(data)
    _, header_size, size = struct.unpack_from("<HHI", buf, 0)
    off = header_size
    while off < size:
        ctype, chdr, csize = struct.unpack_from("<HHI", buf, off)
        if ctype == 0x0200:
            patch_package(buf, off, chdr, csize)
        off += csize
    return bytes(buf)


def patch_package(buf, start, header_size, size):
    (pkg_id,) = struct.unpack_from("<I", buf, start + 8)
    if pkg_id != 0x7F:
        return
    (type_strings,) = struct.unpack_from("<I", buf, start + 268)
    strings = pool_strings(buf, start + type_strings)
    a, b = strings[0], strings[2]
    assert (a[2], b[2]) == ("attr", "anim") and a[1] == b[1], (a, b)
    first, third = bytes(buf[a[0]:a[0] + a[1]]), bytes(buf[b[0]:b[0] + b[1]])
    buf[a[0]:a[0] + a[1]], buf[b[0]:b[0] + b[1]] = third, first
    off = start + header_size
    end = start + size
    while off < end:
        ctype, chdr, csize = struct.unpack_from("<HHI", buf, off)
        if ctype in (0x0201, 0x0202):
            if buf[off + 8] in SWAP:
                buf[off + 8] = SWAP[buf[off + 8]]
        if ctype == 0x0201:
            patch_type(buf, off, chdr)
        off += csize


def patch_type(buf, off, header_size):
    flags = buf[off + 9]
    assert flags == 0, "sparse or 16-bit type chunks are not expected from aapt v1"
    count, entries_start = struct.unpack_from("<II", buf, off + 12)
    for i in range(count):
        (rel,) = struct.unpack_from("<I", buf, off + header_size + 4 * i)
        if rel == 0xFFFFFFFF:
            continue
        e = off + entries_start + rel
        esize, eflags = struct.unpack_from("<HH", buf, e)
        if eflags & 0x0001:
            patch_u32(buf, e + 8)  # parent
            (n,) = struct.unpack_from("<I", buf, e + 12)
            m = e + esize
            for _ in range(n):
                patch_u32(buf, m)  # the attribute key
                patch_value(buf, m + 4)
                m += 12
        else:
            patch_value(buf, e + esize)


def patch_xml(data):
    buf = bytearray(data)
    ctype, header_size, size = struct.unpack_from("<HHI", buf, 0)
    if ctype != 0x0003:
        return data
    off = header_size
    while off < size:
        ctype, chdr, csize = struct.unpack_from("<HHI", buf, off)
        if ctype == 0x0180:
            for p in range(off + chdr, off + csize, 4):
                patch_u32(buf, p)
        elif ctype == 0x0102:
            ext = off + chdr
            attr_start, attr_size, attr_count = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(attr_count):
                patch_value(buf, ext + attr_start + i * attr_size + 12)
        elif ctype == 0x0104:
            patch_value(buf, off + chdr + 4)
        off += csize
    return bytes(buf)


def patch_apk(path):
    tmp = path + ".tmp"
    with zipfile.ZipFile(path) as src, zipfile.ZipFile(tmp, "w") as dst:
        for info in src.infolist():
            data = src.read(info)
            if info.filename == "resources.arsc":
                data = patch_arsc(data)
            elif info.filename.endswith(".xml"):
                data = patch_xml(data)
            dst.writestr(info, data)
    os.replace(tmp, path)


def swap_text(text):
    def repl(m):
        return "0x%08x" % swap_id(int(m.group(0), 16))
    return re.sub(r"0x7f0[13][0-9a-fA-F]{4}", repl, text)


def main():
    shutil.rmtree(WORK, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(WORK)
    res_dirs, lib_packages, assets = [APP_RES], [], os.path.join(WORK, "assets")
    os.makedirs(assets)
    for aar in aars():
        name = os.path.basename(aar)
        if os.path.isdir(os.path.join(aar, "res")):
            dest = os.path.join(WORK, "res", name)
            copy_aar_res(aar, dest)
            res_dirs.append(dest)
        if os.path.isdir(os.path.join(aar, "assets")):
            shutil.copytree(os.path.join(aar, "assets"), assets, dirs_exist_ok=True)
        rtxt = os.path.join(aar, "R.txt")
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            with open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8") as f:
                lib_packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    app_assets = os.path.join(BASE, "src/main/assets")
    if os.path.isdir(app_assets):
        shutil.copytree(app_assets, assets, dirs_exist_ok=True)
    ids_dir = os.path.join(WORK, "ids")
    os.makedirs(os.path.join(ids_dir, "values"))
    with open(os.path.join(ids_dir, "values/ids.xml"), "w") as f:
        f.write("<resources>\n")
        for name in sorted(collect_ids(res_dirs)):
            f.write('  <item type="id" name="%s"/>\n' % name)
        f.write("</resources>\n")
    res_dirs.append(ids_dir)

    # Pass 1: which of the given names are defined; pass 2 pins exactly those.
    aapt(res_dirs, assets, os.path.join(WORK, "pass1"), os.path.join(WORK, "gen1"))
    defined = symbols(os.path.join(WORK, "pass1/R.txt"))
    styles = {}
    for d in res_dirs:
        for root, _, files in os.walk(d):
            for name in files:
                if name.endswith(".xml") and os.path.basename(root).startswith("values"):
                    with open(os.path.join(root, name), encoding="utf-8") as f:
                        for style in re.findall(r'<style\s+name="([^"]+)"', f.read()):
                            styles[re.sub(r"[.:]", "_", style)] = style
    public_dir = os.path.join(WORK, "public")
    os.makedirs(os.path.join(public_dir, "values"))
    with open(os.path.join(public_dir, "values/public.xml"), "w") as f:
        f.write("<resources>\n")
        for (kind, field), value in sorted(given_ids().items()):
            if (kind, field) not in defined:
                continue
            name = styles.get(field, field) if kind == "style" else field
            f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, swap_id(value)))
        f.write("</resources>\n")
    aapt([public_dir] + res_dirs, assets, WORK, GEN, APK)
    patch_apk(APK)

    # The full R of aapt, its nested classes open to the library R classes that extend them.
    r_path = os.path.join(GEN, *PKG.split("."), "R.java")
    with open(r_path) as f:
        text = swap_text(f.read())
    text = text.replace("public static final class", "public static class")
    with open(r_path, "w") as f:
        f.write(text)
    kinds = re.findall(r"public static class (\w+)", text)
    for pkg in sorted(set(lib_packages)):
        if os.path.exists(os.path.join(SOURCES, *pkg.split("."), "R.java")):
            continue
        path = os.path.join(GEN, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write("package %s;\npublic final class R {\n" % pkg)
            for kind in kinds:
                f.write("  public static final class %s extends %s.R.%s {}\n" % (kind, PKG, kind))
            f.write("}\n")
    with open(os.path.join(WORK, "R.txt")) as f:
        rtxt = swap_text(f.read())
    with open(os.path.join(WORK, "R.txt"), "w") as f:
        f.write(rtxt)


if __name__ == "__main__":
    main()
