#!/usr/bin/env python3
"""Make aapt1 give the app's resources the ids of the hand-written R.java.

aapt1 aborts with "First type is not attr!" unless type 0x01 is `attr`, while the app's ids put
`anim` at 0x01 and `attr` at 0x04 (aapt2 layout). So:
  public-xml R.java OUT_DIR RES... writes OUT_DIR/values/public.xml for the R.java entries that
                              some resource folder RES defines, with type ids 0x01 and <attr's
                              type> swapped (so aapt1 sees attr at 0x01)
  swap R.java AP_ FILES...    swaps those two type ids back everywhere in the linked output:
                              resources.arsc (type chunks, type-name pool, every 0x7f reference),
                              every compiled XML in AP_ (resource map, typed attribute values),
                              and the given R.java / R.txt files
  check GENERATED_R R.java    fails unless every hand-written id that aapt assigned equals aapt's
"""
import re, struct, sys, zipfile, os, shutil

def read_r(path):
    out, cls = [], None
    for line in open(path, encoding="utf-8"):
        m = re.search(r'\bclass (\w+)\s*\{', line)
        if m:
            cls = m.group(1)
        if cls == "styleable":
            continue
        for name, val in re.findall(r'\bint (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line):
            out.append((cls, name, int(val, 0)))
    return out

def swap_pair(rjava):
    """(1, attr type) or None"""
    attr = {v >> 16 & 0xff for c, n, v in read_r(rjava) if c == "attr"}
    if len(attr) != 1 or attr == {1}:
        return None
    return 1, attr.pop()

def mapper(pair):
    a, b = pair
    def m(v):
        if v >> 24 != 0x7f:
            return v
        t = v >> 16 & 0xff
        if t == a: return (v & 0xff00ffff) | b << 16
        if t == b: return (v & 0xff00ffff) | a << 16
        return v
    return m

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "array": "array", "string-array": "array", "integer-array": "array", "attr": "attr",
              "bool": "bool", "integer": "integer", "plurals": "plurals"}

def defined(resdirs):
    """(type, name) of every resource that the given res folders define (R.txt where there is one)"""
    import glob
    out = set()
    for d in resdirs:
        rtxt = os.path.join(os.path.dirname(os.path.abspath(d)), "R.txt")
        if os.path.isfile(rtxt):
            for line in open(rtxt, encoding="utf-8"):
                f = line.split()
                if len(f) >= 3 and f[0] == "int":
                    out.add((f[1], f[2]))
            continue
        for f in glob.glob(d + "/*/*"):
            kind = os.path.basename(os.path.dirname(f)).split("-")[0]
            name = os.path.basename(f).split(".")[0]
            s = open(f, encoding="utf-8", errors="replace").read() if f.endswith(".xml") else ""
            if kind == "values":
                for tag, n in re.findall(r'<([\w-]+)\s[^>]*?\bname="([^"]+)"', s):
                    if tag in VALUE_TAGS and not n.startswith("android:"):
                        out.add((VALUE_TAGS[tag], n.replace(".", "_")))
                for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', s):
                    out.add((t, n))
            else:
                out.add((kind, name))
            out |= {("id", i) for i in re.findall(r'"@\+id/([\w.]+)"', s)}
    return out

# ---------- binary rewriting ----------
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute

def fix_value(buf, off, m):
    # Res_value: size(2) res0(1) dataType(1) data(4)
    if buf[off + 3] in REF_TYPES:
        d = struct.unpack_from("<I", buf, off + 4)[0]
        struct.pack_into("<I", buf, off + 4, m(d))

def fix_arsc(data, pair):
    m, (a, b) = mapper(pair), pair
    buf = bytearray(data)
    _, hsz, _ = struct.unpack_from("<HHI", buf, 0)
    off = hsz
    while off < len(buf):
        ctype, chsz, csz = struct.unpack_from("<HHI", buf, off)
        if ctype == 0x0200:  # RES_TABLE_PACKAGE_TYPE
            pkg_id = struct.unpack_from("<I", buf, off + 8)[0]
            type_strings = struct.unpack_from("<I", buf, off + 8 + 4 + 256)[0]
            if pkg_id == 0x7f:
                # swap the names of types a and b in the type string pool (swap their offsets)
                sp = off + type_strings
                sp_hsz = struct.unpack_from("<H", buf, sp + 2)[0]
                flags = struct.unpack_from("<I", buf, sp + 16)[0]
                struct.pack_into("<I", buf, sp + 16, flags & ~1)  # no longer sorted
                oa, ob = sp + sp_hsz + 4 * (a - 1), sp + sp_hsz + 4 * (b - 1)
                va, vb = struct.unpack_from("<I", buf, oa)[0], struct.unpack_from("<I", buf, ob)[0]
                struct.pack_into("<I", buf, oa, vb); struct.pack_into("<I", buf, ob, va)
                p = off + chsz
                while p < off + csz:
                    t, thsz, tsz = struct.unpack_from("<HHI", buf, p)
                    if t in (0x0201, 0x0202) and buf[p + 8] in (a, b):   # TYPE / TYPE_SPEC id
                        buf[p + 8] = b if buf[p + 8] == a else a
                    if t == 0x0201:
                        fix_type_chunk(buf, p, m)
                    p += tsz
        off += csz
    return bytes(buf)

def fix_type_chunk(buf, p, m):
    _, hsz, _ = struct.unpack_from("<HHI", buf, p)
    flags = buf[p + 9]
    count, entries_start = struct.unpack_from("<II", buf, p + 12)
    offs = []
    if flags & 0x01:  # sparse
        for i in range(count):
            _, o4 = struct.unpack_from("<HH", buf, p + hsz + 4 * i); offs.append(o4 * 4)
    else:
        for i in range(count):
            o = struct.unpack_from("<I", buf, p + hsz + 4 * i)[0]
            if o != 0xffffffff: offs.append(o)
    for o in offs:
        e = p + entries_start + o
        esz, eflags = struct.unpack_from("<HH", buf, e)
        if eflags & 0x0001:  # complex (bag)
            parent, n = struct.unpack_from("<II", buf, e + 8)
            struct.pack_into("<I", buf, e + 8, m(parent))
            q = e + esz
            for _ in range(n):
                name = struct.unpack_from("<I", buf, q)[0]
                struct.pack_into("<I", buf, q, m(name))
                fix_value(buf, q + 4, m)
                q += 12
        else:
            fix_value(buf, e + esz, m)

def fix_xml(data, pair):
    m = mapper(pair)
    buf = bytearray(data)
    if len(buf) < 8 or struct.unpack_from("<H", buf, 0)[0] != 0x0003:
        return data
    hsz = struct.unpack_from("<H", buf, 2)[0]
    off = hsz
    while off < len(buf):
        ctype, chsz, csz = struct.unpack_from("<HHI", buf, off)
        if ctype == 0x0180:  # resource map
            for q in range(off + chsz, off + csz, 4):
                struct.pack_into("<I", buf, q, m(struct.unpack_from("<I", buf, q)[0]))
        elif ctype == 0x0102:  # start element
            ext = off + chsz
            astart, asize, acount = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(acount):
                fix_value(buf, ext + astart + i * asize + 12, m)
        elif ctype == 0x0104:  # cdata
            fix_value(buf, off + chsz + 4, m)
        off += csz
    return bytes(buf)

def fix_apk(path, pair):
    tmp = path + ".tmp"
    with zipfile.ZipFile(path) as zin, zipfile.ZipFile(tmp, "w") as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == "resources.arsc":
                data = fix_arsc(data, pair)
            elif info.filename.endswith(".xml"):
                data = fix_xml(data, pair)
            zout.writestr(info, data)
    os.replace(tmp, path)

def fix_text(path, pair):
    m = mapper(pair)
    s = open(path, encoding="utf-8").read()
    s = re.sub(r'0x7f[0-9a-fA-F]{6}', lambda x: "0x%08x" % m(int(x.group(0), 16)), s)
    open(path, "w", encoding="utf-8").write(s)

def fix_res(resdir):
    """patch aapt2-only syntax in an unpacked AAR's res/ that aapt1 rejects"""
    import glob
    declared, used = set(), set()
    for f in glob.glob(resdir + "/*/*.xml"):
        s = o = open(f, encoding="utf-8").read()
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            # <id name="x"/>  ->  <item type="id" name="x"/>
            s = re.sub(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', s)
            # <attr format=".." name="android:x"/> in a declare-styleable: aapt1 says "already defined"
            s = re.sub(r'<attr\b[^>]*\bname="android:[^"]+"[^>]*>',
                       lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), s)
            declared |= set(re.findall(r'<item\s+type="id"\s+name="([^"]+)"', s))
            declared |= set(re.findall(r'<item\s+name="([^"]+)"\s+type="id"', s))
        else:
            used |= set(re.findall(r'"@\+id/([\w.]+)"', s))
        if s != o:
            open(f, "w", encoding="utf-8").write(s)
    # aapt1 rejects "@id/x" that comes before "@+id/x" in the same file: declare them all up front
    ids = sorted(used - declared)
    if ids:
        os.makedirs(resdir + "/values", exist_ok=True)
        with open(resdir + "/values/aapt1_ids.xml", "w", encoding="utf-8") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            f.writelines(f'    <item type="id" name="{i}" />\n' for i in ids)
            f.write("</resources>\n")

def main():
    cmd = sys.argv[1]
    if cmd == "fix-res":
        for d in sys.argv[2:]:
            fix_res(d)
    elif cmd == "public-xml":
        rjava, outdir = sys.argv[2:4]
        have = defined(sys.argv[4:])
        entries = [(c, n, v) for c, n, v in read_r(rjava) if (c, n) in have]
        pair = swap_pair(rjava)
        m = mapper(pair) if pair else (lambda v: v)
        os.makedirs(outdir + "/values", exist_ok=True)
        with open(outdir + "/values/public.xml", "w", encoding="utf-8") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for c, n, v in entries:
                f.write(f'    <public type="{c}" name="{n}" id="0x{m(v):08x}" />\n')
            f.write("</resources>\n")
        # ids that only exist as @+id in layouts are "not defined" when aapt1 checks public.xml
        with open(outdir + "/values/public_ids.xml", "w", encoding="utf-8") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for c, n, v in entries:
                if c == "id":
                    f.write(f'    <item type="id" name="{n}" />\n')
            f.write("</resources>\n")
        print(f"res-ids: {len(entries)} of {len(read_r(rjava))} R.java ids defined and pinned; aapt1 type swap: {pair}")
    elif cmd == "swap":
        rjava, apk, files = sys.argv[2], sys.argv[3], sys.argv[4:]
        pair = swap_pair(rjava)
        if pair:
            fix_apk(apk, pair)
            for f in files:
                fix_text(f, pair)
    elif cmd == "check":
        gen = {(c, n): v for c, n, v in read_r(sys.argv[2])}
        mine = [(c, n, v) for c, n, v in read_r(sys.argv[3]) if (c, n) in gen]
        bad = [f"{c}.{n}: hand-written 0x{v:08x}, aapt 0x{gen[(c, n)]:08x}" for c, n, v in mine if gen[(c, n)] != v]
        if bad:
            sys.exit("hand-written R.java differs from resources.ap_:\n  " + "\n  ".join(bad))
        print(f"res-ids: all {len(mine)} defined hand-written R ids match the resource table")

if __name__ == "__main__":
    main()
