/*
 * main fills the static state before any step uses it: project, repo and target come from the
 * arguments, then publicFrameworkAttrs from framework-res.apk. fixResources reads that set, so the
 * dump must finish before any library res is copied. Each AAR named in the dependency tree is
 * unpacked once under target/aar and its jars are extracted into the class folder. For AARs that
 * are not test-scoped, the manifest package and a fixed copy of res are also collected. runAapt
 * then builds one resource package and the app's R.java, which writeRClasses reads to write one R
 * per library package. Marker files and aapt.fingerprint let a rerun skip finished work, and
 * outputs are moved into place only once they are complete.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build steps Maven has no plugin for (run by exec-maven-plugin in generate-sources, JDK only):
 * 1. unpack the AARs that the dependency tree names: their classes go into target/classes
 *    (test-scoped ones into target/test-classes), where every Maven class path finds them;
 * 2. copy each AAR's res/ fixed for aapt 1, which links against framework-res.apk (API 29);
 * 3. run aapt over the app's res and the libraries' res: resources.ap_ and R.java;
 * 4. write the R classes: the app's R with nested classes made non-final, and for each library
 *    package an R whose nested classes extend the app's, so that all share one set of ids.
 * Arguments: project dir, local Maven repository, framework-res.apk.
 */
public final class AndroidBuild {
    /**
     * The app's own package: R.java is taken from aapt's output under this package, and it is left
     * out of the library packages so no R is written that extends itself.
     */
    static final String APP_PACKAGE = "zennotec.launcher.orbitui";
    /**
     * Resource folders whose -vN qualifier is above this are left out of the fixed copies, e.g.
     * values-v31 is dropped and values-v21 is kept.
     */
    static final int FRAMEWORK_API = 29;
    /**
     * Set once by main before any other step runs.
     */
    static Path project, repo, target;
    /**
     * Names of the android:attr resources that framework-res.apk marks public; fixResources keeps
     * a library's bare android: attr declaration only when its name is in this set.
     */
    static Set<String> publicFrameworkAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        project = Paths.get(args[0]);
        repo = Paths.get(args[1]);
        Path frameworkRes = Paths.get(args[2]);
        target = project.resolve("target");
        List<String[]> aars = readAars(target.resolve("dependency-tree.txt"));
        // Must run before the loop, because fixResources reads the set this call fills.
        readPublicFrameworkAttrs(frameworkRes);

        List<Path> libraryRes = new ArrayList<>();
        Set<String> libraryPackages = new TreeSet<>();
        for (String[] aar : aars) {
            String group = aar[0], artifact = aar[1], version = aar[2], scope = aar[3];
            // Local repository layout, e.g. group a.b, artifact c, version 1.0 gives
            // a/b/c/1.0/c-1.0.aar.
            Path file = repo.resolve(group.replace('.', '/')).resolve(artifact).resolve(version)
                    .resolve(artifact + "-" + version + ".aar");
            // group-artifact names the unpacked folder and both marker files, so same-named
            // artifacts from different groups stay apart.
            String name = group + "-" + artifact;
            Path unpacked = target.resolve("aar").resolve(name);
            unzip(file, unpacked);
            boolean test = scope.equals("test");
            Path classesOut = target.resolve(test ? "test-classes" : "classes");
            // The marker is written only after every jar is extracted, so a run stopped halfway
            // extracts this AAR again next time.
            Path stamp = target.resolve("aar").resolve(name + ".classes-done");
            if (!Files.exists(stamp)) {
                List<Path> jars = new ArrayList<>();
                // classes.jar comes first and the libs jars follow in name order; extractClasses
                // overwrites files, so a class in a later jar replaces one with the same name from
                // an earlier jar.
                if (Files.exists(unpacked.resolve("classes.jar"))) jars.add(unpacked.resolve("classes.jar"));
                if (Files.isDirectory(unpacked.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(unpacked.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                    }
                }
                for (Path jar : jars) extractClasses(jar, classesOut, artifact.equals("view-pager-transforms"));
                Files.writeString(stamp, "");
            }
            // Test-scoped AARs contribute classes only: no res, no package and no R.
            if (test) continue;
            Path manifest = unpacked.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // The first package attribute in the manifest text names the library's R package.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find() && !m.group(1).equals(APP_PACKAGE)) libraryPackages.add(m.group(1));
            }
            if (Files.isDirectory(unpacked.resolve("res"))) {
                Path fixed = target.resolve("aar-res").resolve(name);
                Path resStamp = target.resolve("aar").resolve(name + ".res-done");
                if (!Files.exists(resStamp)) {
                    fixResources(unpacked.resolve("res"), fixed);
                    Files.writeString(resStamp, "");
                }
                // Added on every run, marker or not, because aapt is given every library's res
                // each time it runs.
                libraryRes.add(fixed);
            }
        }
        // runAapt writes the app R.java that writeRClasses reads, so the two must run in this
        // order.
        runAapt(frameworkRes, libraryRes);
        writeRClasses(libraryPackages);
    }

    /** The AARs in the tree, in its order (a library before what it depends on), once each. */
    static List<String[]> readAars(Path tree) throws IOException {
        List<String[]> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Skips the tree-drawing prefix and takes group, artifact, version and scope of aar
        // entries only, e.g. "|  +- androidx.core:core:aar:1.3.0:compile" gives androidx.core,
        // core, 1.3.0, compile; jar lines never match.
        Pattern p = Pattern.compile("^[|+\\\\\\- ]*([^:\\s()]+):([^:\\s]+):aar:([^:\\s]+):(\\w+)");
        for (String line : Files.readAllLines(tree)) {
            if (line.contains("omitted for")) continue;
            Matcher m = p.matcher(line);
            // Keyed by group and artifact, so the first occurrence wins and any later version or
            // scope is ignored.
            if (m.find() && seen.add(m.group(1) + ":" + m.group(2))) {
                result.add(new String[] {m.group(1), m.group(2), m.group(3), m.group(4)});
            }
        }
        return result;
    }

    static void readPublicFrameworkAttrs(Path frameworkRes) throws Exception {
        // Error output is merged into standard output and read to its end before waitFor, so aapt
        // cannot stall on a full pipe.
        Process process = new ProcessBuilder("aapt", "dump", "resources", frameworkRes.toString())
                .redirectErrorStream(true).start();
        // 0x0101 ids are the framework's attr type and flags=0x40000000 is the public flag, so
        // only public attrs are collected.
        Pattern p = Pattern.compile("spec resource 0x0101\\w+ android:attr/(\\w+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = p.matcher(line);
                if (m.find()) publicFrameworkAttrs.add(m.group(1));
            }
        }
        process.waitFor();
    }

    static void unzip(Path zip, Path out) throws IOException {
        // An existing folder counts as already unpacked, whatever it holds.
        if (Files.isDirectory(out)) return;
        // Unpacking goes into a sibling .tmp folder that is moved into place only when complete,
        // so a stopped run never leaves a folder that looks finished.
        Path tmp = out.resolveSibling(out.getFileName() + ".tmp");
        deleteTree(tmp);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path dest = tmp.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the .tmp folder, e.g. ../x, are skipped.
                if (!dest.startsWith(tmp)) continue;
                if (e.isDirectory()) { Files.createDirectories(dest); continue; }
                Files.createDirectories(dest.getParent());
                // Copies only the current entry, because ZipInputStream stops at that entry's end;
                // a repeated entry replaces the earlier copy.
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.move(tmp, out);
    }

    static void extractClasses(Path jar, Path out, boolean supportToAndroidX) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // All other entries, class files or not, go into the shared class folder.
                if (e.isDirectory() || name.endsWith("module-info.class") || name.startsWith("META-INF/")) continue;
                Path dest = out.resolve(name).normalize();
                if (!dest.startsWith(out)) continue;
                Files.createDirectories(dest.getParent());
                // Reads only the current entry; the write replaces any earlier file with that
                // name.
                byte[] bytes = in.readAllBytes();
                if (supportToAndroidX && name.endsWith(".class")) bytes = renameViewPager(bytes);
                Files.write(dest, bytes);
            }
        }
    }

    /**
     * view-pager-transforms is built on the support library's ViewPager: point the class file's
     * constant pool at AndroidX's ViewPager (same members) instead.
     */
    static byte[] renameViewPager(byte[] classFile) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(classFile));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The count is one more than the number of slots, so entries run from index 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // Utf8 entries: readUTF and writeUTF use the class file's two-byte length, so
                    // a renamed string gets its new length. The substring replace also covers
                    // descriptors and nested types, e.g.
                    // android/support/v4/view/ViewPager$PageTransformer becomes
                    // androidx/viewpager/widget/ViewPager$PageTransformer.
                    out.writeUTF(in.readUTF().replace("android/support/v4/view/ViewPager",
                            "androidx/viewpager/widget/ViewPager"));
                    break;
                // Long and Double each take two slots, so the index skips one.
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                // Four-byte entries: Integer, Float, field and method refs, NameAndType, Dynamic
                // and InvokeDynamic.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                // MethodHandle: a one-byte kind followed by a two-byte index.
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                // Two-byte entries: Class, String, MethodType, Module and Package.
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    // An unknown tag would misalign every later entry, so the class is rejected
                    // and the build stops.
                    throw new IOException("constant pool tag " + tag);
            }
        }
        // Every entry keeps its index, and nothing after the pool points to byte offsets inside
        // it, so the rest of the class is copied unchanged.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }

    /** Copies a library's res/ with the changes aapt 1 needs (see BUILD.md). */
    static void fixResources(Path res, Path out) throws IOException {
        // The copy is rebuilt from scratch, so no file from an earlier copy remains.
        deleteTree(out);
        Pattern version = Pattern.compile("-v(\\d+)(-|$)");
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // Sorted so that the macro table and the copy order are the same on every run; if a
            // macro is defined twice, the later path wins.
            files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        for (Path f : files) {
            if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
                Matcher m = macro.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            Matcher v = version.matcher(dir);
            // Every file in a folder for an API above FRAMEWORK_API is left out, e.g.
            // values-v31/values.xml.
            if (v.find() && Integer.parseInt(v.group(1)) > FRAMEWORK_API) continue;
            Path dest = out.resolve(res.relativize(f));
            Files.createDirectories(dest.getParent());
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, dest);
                continue;
            }
            String text = Files.readString(f, StandardCharsets.UTF_8);
            // Up to five rounds resolve macros that refer to other macros, e.g. A = @macro/B and B
            // = 12dp gives 12dp after two rounds. An unknown name is left as written.
            for (int round = 0; round < 5 && text.contains("@macro/"); round++) {
                Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(text);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String value = macros.getOrDefault(m.group(1), m.group());
                    // quoteReplacement keeps any $ or \ in a macro value literal.
                    m.appendReplacement(sb, Matcher.quoteReplacement(value));
                }
                m.appendTail(sb);
                text = sb.toString();
            }
            if (dir.startsWith("values")) {
                // Drops the <macro> definitions once every use has been replaced.
                text = macro.matcher(text).replaceAll("");
                // <id name=...> becomes <item type="id" name=...>; only tags whose first attribute
                // is name match.
                text = text.replaceAll("<id(\\s+name=)", "<item type=\"id\"$1").replace("</id>", "</item>");
                // Strips format from attr tags naming an android: attribute, e.g. <attr
                // name="android:textColor" format="color"/> becomes <attr
                // name="android:textColor"/>.
                Matcher a = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>").matcher(text);
                StringBuilder unformatted = new StringBuilder();
                while (a.find()) {
                    a.appendReplacement(unformatted,
                            Matcher.quoteReplacement(a.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                }
                a.appendTail(unformatted);
                text = unformatted.toString();
                // A percentage dimen becomes a fraction item, e.g. <dimen name="w">50%</dimen>
                // becomes <item type="dimen" format="fraction" name="w">50%</item>.
                text = text.replaceAll("<dimen name=\"([^\"]+)\">([-\\d.]+%)</dimen>",
                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // A bare android: attr is kept when the framework makes it public. Otherwise it
                // becomes a local attr aaptcompat_android_X with a wide format, and runAapt
                // renames its styleable fields back, e.g. Foo_aaptcompat_android_bar becomes
                // Foo_android_bar.
                Matcher m = Pattern.compile("<attr name=\"android:(\\w+)\"\\s*/>").matcher(text);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String replacement = publicFrameworkAttrs.contains(m.group(1)) ? m.group()
                            : "<attr name=\"aaptcompat_android_" + m.group(1)
                                    + "\" format=\"float|reference|color|dimension|string|integer|boolean\"/>";
                    m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
                }
                m.appendTail(sb);
                text = sb.toString();
            } else {
                // Outside values, every @id/ reference becomes @+id/, so an id that is used but
                // never declared is created.
                text = text.replace("\"@id/", "\"@+id/");
            }
            Files.writeString(dest, text, StandardCharsets.UTF_8);
        }
    }

    static void runAapt(Path frameworkRes, List<Path> libraryRes) throws Exception {
        Path gen = target.resolve("generated-sources").resolve("r");
        Path apk = target.resolve("resources.ap_");
        Path assets = project.resolve("src/main/assets");
        // Covers the app's res, assets and manifest by path, size and change time; library res
        // folders count by path only, and their .res-done markers guard their contents.
        String fingerprint = fingerprint(List.of(project.resolve("src/main/res"), assets,
                project.resolve("src/main/AndroidManifest.xml"))) + libraryRes;
        Path fingerprintFile = target.resolve("aapt.fingerprint");
        if (Files.exists(apk) && Files.isDirectory(gen) && Files.exists(fingerprintFile)
                && Files.readString(fingerprintFile).equals(fingerprint)) {
            return;
        }
        // Builds run side by side write into a private folder first, so no build sees a half-written
        // R or resource package of another.
        Path work = Files.createTempDirectory(target, "aapt-");
        // -m puts R.java under package folders in gen, -f overwrites, and --auto-add-overlay lets
        // library folders add resources the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes.toString(), "-J", work.resolve("gen").toString(),
                "-F", work.resolve("resources.ap_").toString()));
        Files.createDirectories(work.resolve("gen"));
        cmd.add("-S");
        // The app's res is the first -S folder, so a resource it defines wins over a library's
        // resource of the same name.
        cmd.add(project.resolve("src/main/res").toString());
        for (Path p : libraryRes) {
            cmd.add("-S");
            cmd.add(p.toString());
        }
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        // On failure the private folder is removed and no fingerprint is written, so the next run
        // tries again.
        if (process.waitFor() != 0) {
            deleteTree(work);
            throw new IllegalStateException("aapt failed");
        }
        // The atomic move means a reader sees either the old package or the new one, never part of
        // one.
        Files.move(work.resolve("resources.ap_"), apk, StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);
        Path appR = work.resolve("gen").resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // Nested classes lose final so that library Rs can extend them, and the aaptcompat attrs
        // get their _android_ field names back.
        writeIfChanged(gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java"), Files.readString(appR)
                .replace("public static final class ", "public static class ")
                .replace("_aaptcompat_android_", "_android_"));
        deleteTree(work);
        // Written last, so it only records a run whose outputs are all in place.
        Files.writeString(fingerprintFile, fingerprint);
    }

    static String fingerprint(List<Path> roots) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path root : roots) {
            if (!Files.exists(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                // One line per file (path, size, change time), in path order, so the same tree
                // always gives the same text; a missing root adds nothing.
                for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    sb.append(p).append(' ').append(Files.size(p)).append(' ')
                            .append(Files.getLastModifiedTime(p).toMillis()).append('\n');
                }
            }
        }
        return sb.toString();
    }

    static void writeIfChanged(Path file, String text) throws IOException {
        // When the text is unchanged nothing is written, so the file keeps its change time.
        if (Files.exists(file) && Files.readString(file).equals(text)) return;
        Files.createDirectories(file.getParent());
        // The temporary file is in the same folder, so the atomic move stays on one file system
        // and no reader sees a partial file.
        Path tmp = Files.createTempFile(file.getParent(), "R", ".tmp");
        Files.writeString(tmp, text);
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    static void writeRClasses(Set<String> libraryPackages) throws IOException {
        Path gen = target.resolve("generated-sources").resolve("r");
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        String text = Files.readString(appR);
        List<String> types = new ArrayList<>();
        // Matches only the nested classes, which runAapt made non-final; the outer class is
        // declared public final class and does not match.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(text);
        while (m.find()) types.add(m.group(1));
        // One R per library package, made of empty subclasses, e.g. p.R.string extends
        // zennotec.launcher.orbitui.R.string. A field read through p.R.string then resolves to the
        // app's field, so all packages share one set of ids.
        for (String pkg : libraryPackages) {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String type : types) {
                sb.append("    public static final class ").append(type).append(" extends ")
                        .append(APP_PACKAGE).append(".R.").append(type).append(" {}\n");
            }
            sb.append("}\n");
            writeIfChanged(gen.resolve(pkg.replace('.', '/')).resolve("R.java"), sb.toString());
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order deletes children before their folder, so each folder is empty
            // when it is deleted; a missing path was already returned from.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
