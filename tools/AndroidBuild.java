/*
 * Runs one of two build modes, chosen by the first argument, and reads every later key=value
 * argument into a shared option map that all steps consult through o and p. main fixes the
 * basedir, the target directory and the target/android work directory before it dispatches;
 * intermediate files, saved command lines and stamps go under the work directory. Each mode
 * fingerprints its inputs into a stamp string and skips its work when the stamp file from the last
 * run matches. The stamp file is written only after the mode finishes, so a run that stops midway
 * is redone in full. External tools start through run and the JDK compiler runs in process; errors
 * go through fail, which ends the JVM with status 1, so no step goes on after a failure.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android build steps that Maven has no plugin for. JDK only; pom.xml runs it with
 * `java tools/AndroidBuild.java MODE key=value...` (exec-maven-plugin, goal exec).
 *
 * MODE resources (phase generate-sources):
 *   1. unpacks every AAR named in the Maven class path files (dependency:build-classpath):
 *      classes.jar and libs/*.jar into target/classes (compile scope) or target/test-classes
 *      (test-only scope), res/ + AndroidManifest.xml into target/android/aar/NAME;
 *   2. copies each AAR's res/ to target/android/res-lib/NAME, rewriting the few aapt2-only
 *      forms that Debian's aapt v1 rejects;
 *   3. copies src/main/res to target/android/res-app and adds two generated values files:
 *      public + ids for every constant of R$id.java (fixed ids), and ids for every @+id
 *      in any layout (aapt v1 can't forward-reference an @id declared in a later file);
 *   4. runs aapt v1 against Debian's framework-res.apk: R.java for the app and for every
 *      AAR package with resources (--extra-packages), and the binary resources APK; compiles
 *      those R.java files into target/classes (javac from the JDK, in process);
 *   5. writes com/android/tools/test_config.properties for Robolectric (binary resources).
 * MODE kotlinc scope=main|test: runs kotlin-compiler-embeddable (jars copied by
 *   dependency:copy) with the kotlin-android-extensions plugin over every .kt and .java
 *   source file except the excluded ones (R$id.java), output into target/(test-)classes.
 */
public class AndroidBuild {
    /**
     * base is the absolute, normalized basedir; target and work hang off it, and work
     * (target/android) holds the unpacked AARs, the copied resources, the saved command lines and
     * the stamps. main sets all three before any mode runs, and every path helper depends on them.
     */
    static Path base, target, work;
    /**
     * The LinkedHashMap keeps argument order, and resources() joins opt.values() in that order
     * into its fingerprint, so reordering the arguments changes the stamp and forces a rebuild. A
     * repeated key keeps its first position but takes the later value.
     */
    static Map<String, String> opt = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        // args[0] is the mode, so parsing starts at index 1. Each argument is split at its first
        // '=', so "aaptExtra=--x=y" gives key aaptExtra and value "--x=y". An argument with no '='
        // makes substring(0, -1) throw.
        for (int i = 1; i < args.length; i++) {
            int e = args[i].indexOf('=');
            opt.put(args[i].substring(0, e), args[i].substring(e + 1));
        }
        // basedir defaults to the working directory. Path.resolve returns an absolute target
        // option unchanged and resolves a relative one against base.
        base = Paths.get(opt.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
        target = base.resolve(opt.getOrDefault("target", "target"));
        work = target.resolve("android");
        long t0 = System.nanoTime();
        switch (args[0]) {
            case "resources": resources(); break;
            case "kotlinc": kotlinc(); break;
            default: throw new IllegalArgumentException("unknown mode " + args[0]);
        }
        // Prints the elapsed time in seconds, for example 2,500,000,000 ns gives "2.5 s". This
        // line is reached only when the mode returns normally, because fail exits the JVM.
        System.out.printf("[AndroidBuild] %s done in %.1f s%n", args[0], (System.nanoTime() - t0) / 1e9);
    }

    /**
     * An option is looked up with a fallback default; p resolves the result against base, so
     * relative option values are relative to the basedir.
     */
    static String o(String k, String def) { return opt.getOrDefault(k, def); }
    static Path p(String k, String def) { return base.resolve(o(k, def)); }

    // ------------------------------------------------------------------ resources
    static void resources() throws Exception {
        // The package option has no default: without it pkg is null and the pkg.replace call three
        // lines down throws a NullPointerException.
        String pkg = o("package", null);
        Path manifest = p("manifest", "src/main/AndroidManifest.xml");
        Path appRes = p("res", "src/main/res");
        Path rid = p("rid", "src/main/java/" + pkg.replace('.', '/') + "/R$id.java");
        Path genDir = p("gen", "target/generated-sources/r");
        // The aapt option takes precedence, then the AAPT environment variable, then a plain
        // "aapt" looked up on the PATH; frameworkRes is chosen the same way.
        String aapt = o("aapt", System.getenv().getOrDefault("AAPT", "aapt"));
        String frameworkRes = o("frameworkRes", System.getenv().getOrDefault("ANDROID_FRAMEWORK_RES",
                "/usr/share/android-framework-res/framework-res.apk"));
        if (!Files.isRegularFile(Paths.get(frameworkRes)))
            fail(frameworkRes + " missing: apt-get install aapt android-framework-res");

        // Both class-path files must exist, because readClasspath calls fail when one is missing,
        // even if there is nothing to unpack.
        List<Path> cpCompile = readClasspath(p("cpCompile", "target/android/cp-compile.txt"));
        List<Path> cpTest = readClasspath(p("cpTest", "target/android/cp-test.txt"));
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        // up to date? same class paths, options, manifest, R$id.java and app resources as the last run
        StringBuilder fp = new StringBuilder(String.join(" ", opt.values())).append(cpCompile).append(cpTest)
                .append(Files.readString(manifest)).append(Files.isRegularFile(rid) ? Files.getLastModifiedTime(rid).toMillis() : 0);
        // Each app resource file adds its path, modification time and size. The files are sorted
        // so that walk order cannot change the stamp. R$id.java adds only its modification time,
        // or 0 when it is absent.
        if (Files.isDirectory(appRes)) try (Stream<Path> st = Files.walk(appRes)) {
            for (Path w : st.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                fp.append(w).append(' ').append(Files.getLastModifiedTime(w).toMillis()).append(' ').append(Files.size(w)).append('\n');
        }
        // The stamp is the hex String.hashCode of the fingerprint plus its length; a hash of
        // 0x1a2b over 5000 characters gives "1a2b-5000".
        String stamp = Integer.toHexString(fp.toString().hashCode()) + "-" + fp.length();
        Path stampFile = work.resolve("resources.stamp");
        // Besides a matching stamp, a skip needs the app's R.class in target/classes, so deleting
        // target/classes alone forces a full rerun.
        if (Files.isRegularFile(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.isRegularFile(classes.resolve(pkg.replace('.', '/') + "/R.class"))) {
            System.out.println("[AndroidBuild] resources: up to date");
            return;
        }
        // The old stamp is removed before any work and rewritten only at the very end, so a run
        // that fails halfway leaves no stamp behind.
        Files.deleteIfExists(stampFile);

        // 1. AARs
        deleteTree(work.resolve("aar"));
        // res-lib is rebuilt from nothing, like aar, so resources of an AAR that has left the
        // class path never reach aapt.
        deleteTree(work.resolve("res-lib"));
        List<String> extraPackages = new ArrayList<>();
        List<Path> libResDirs = new ArrayList<>();
        // This is a mutable copy of the compile scope, so jetify can swap AAR paths in it without
        // touching cpCompile.
        Set<Path> compileSet = new HashSet<>(cpCompile);
        List<Path> aars = new ArrayList<>();
        // AARs on the test class path come first, then compile-only ones not already listed.
        // Unzipping replaces existing files, so for one class name the AAR unpacked later wins
        // within the same output directory.
        for (Path x : cpTest) if (x.toString().endsWith(".aar")) aars.add(x);
        for (Path x : cpCompile) if (x.toString().endsWith(".aar") && !aars.contains(x)) aars.add(x);
        // jetify runs before unpacking and replaces entries in both aars and compileSet, so
        // everything below works on the rewritten copies.
        jetify(aars, compileSet);
        int nClasses = 0;
        for (Path aar : aars) {
            // The AAR file name without ".aar" (for example "lib-x.aar" gives "lib-x") names its
            // directories under aar and res-lib.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = work.resolve("aar").resolve(name);
            unzip(aar, dir, n -> n.equals("classes.jar") || n.startsWith("libs/") || n.startsWith("res/")
                    || n.equals("AndroidManifest.xml") || n.equals("R.txt"));
            // The scope decides the output directory: compile-scope AAR classes go to
            // target/classes, test-only AAR classes go to target/test-classes.
            Path dest = compileSet.contains(aar) ? classes : testClasses;
            List<Path> jars = new ArrayList<>();
            if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add); }
            for (Path j : jars)
                nClasses += unzip(j, dest, n -> !n.startsWith("META-INF/MANIFEST") && !n.endsWith(".SF")
                        && !n.endsWith(".RSA") && !n.endsWith(".DSA") && !n.equals("module-info.class")
                        && !n.endsWith("/module-info.class"));
            Path res = dir.resolve("res");
            // Only compile-scope AARs with at least one resource file are passed to aapt and get
            // an R package. The resources of test-only AARs are unpacked but otherwise unused.
            if (compileSet.contains(aar) && Files.isDirectory(res) && countFiles(res) > 0) {
                Path out = work.resolve("res-lib").resolve(name);
                copyRes(res, out, true);
                libResDirs.add(out);
                // The library package comes from its manifest. It is skipped when missing, when it
                // equals the app package, or when it is already listed, so --extra-packages never
                // repeats a package.
                String libPkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (libPkg != null && !libPkg.equals(pkg) && !extraPackages.contains(libPkg)) extraPackages.add(libPkg);
            }
        }

        // 2./3. app res + generated values
        Path resApp = work.resolve("res-app");
        // res-app is rebuilt each run. App resources are copied without sanitizing, and only the
        // AAR copies have their values rewritten.
        deleteTree(resApp);
        if (Files.isDirectory(appRes)) copyRes(appRes, resApp, false);
        Files.createDirectories(resApp.resolve("values"));
        // The fixed ids keep their source order and may be empty when R$id.java does not exist.
        LinkedHashMap<String, Integer> fixedIds = parseRid(rid);
        // A TreeSet both removes duplicates and sorts the ids, so the generated ids file has the
        // same content on every run.
        TreeSet<String> plusIds = new TreeSet<>();
        collectPlusIds(resApp, plusIds);
        // @+id names from library resources are declared in the app's values as well, so aapt v1
        // knows them before any file refers to them.
        for (Path d : libResDirs) collectPlusIds(d, plusIds);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated from "
                + base.relativize(rid) + " by tools/AndroidBuild.java -->\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated by tools/AndroidBuild.java -->\n<resources>\n");
        // Each fixed id is pinned to its value and also declared. For example, title=0x7f0a0001
        // gives <public type="id" name="title" id="0x7f0a0001"/>. %08x pads to eight hex digits.
        for (Map.Entry<String, Integer> e : fixedIds.entrySet()) {
            pub.append(String.format("  <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", e.getKey(), e.getValue()));
            ids.append("  <item type=\"id\" name=\"").append(e.getKey()).append("\"/>\n");
        }
        int extraIds = 0;
        // Names already pinned from R$id.java are skipped, so no id is declared twice; extraIds
        // only feeds the summary log.
        for (String id : plusIds)
            if (!fixedIds.containsKey(id)) { ids.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n"); extraIds++; }
        write(resApp.resolve("values/zz_generated_public_rid.xml"), pub.append("</resources>\n").toString());
        write(resApp.resolve("values/zz_generated_ids.xml"), ids.append("</resources>\n").toString());

        // 4. aapt v1
        deleteTree(genDir);
        // genDir is emptied first because every .java file under it is compiled below, so an
        // R.java of a package that has since been dropped would otherwise still be compiled.
        Files.createDirectories(genDir);
        Path apk = work.resolve("resources.ap_");
        // Any earlier resources.ap_ is removed first, so a failed aapt run cannot leave an
        // outdated APK in place.
        Files.deleteIfExists(apk);
        // -m writes R.java into package directories under genDir. --output-text-symbols places
        // R.txt in the work directory, where kotlinc() adds it to its own fingerprint.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-J", genDir.toString(), "-F", apk.toString(),
                "--output-text-symbols", work.toString(), "-S", resApp.toString()));
        // Each library resource directory is given as its own -S, after the app's res-app.
        for (Path d : libResDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Path assets = p("assets", "src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // Library packages are joined with ':', so [a.b, c.d] becomes "a.b:c.d".
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
        // aaptExtra is split on whitespace, so a single extra argument cannot contain a space.
        if (!o("aaptExtra", "").isBlank()) cmd.addAll(Arrays.asList(o("aaptExtra", "").trim().split("\\s+")));
        // The command is saved one argument per line with shell line continuations, so it can be
        // rerun by hand; the failure message points to this file.
        write(work.resolve("aapt.cmd"), String.join(" \\\n  ", cmd) + "\n");
        run(cmd, "aapt (command in " + base.relativize(work.resolve("aapt.cmd")) + ")");

        // BuildConfig, as the Android build writes it, from the manifest's version
        String mf = Files.readString(manifest);
        // The first match wins. This pattern also matches android:versionCode="12", which gives
        // 12. When an attribute is missing, the defaults 1 and "1.0" are used.
        Matcher vc = Pattern.compile("versionCode=\"(\\d+)\"").matcher(mf), vn = Pattern.compile("versionName=\"([^\"]*)\"").matcher(mf);
        // BuildConfig is written into genDir after aapt has run, so the walk below picks it up and
        // compiles it together with the R classes. DEBUG and BUILD_TYPE are fixed to a debug
        // build.
        write(genDir.resolve(pkg.replace('.', '/') + "/BuildConfig.java"), "/** Generated by tools/AndroidBuild.java. */\npackage " + pkg
                + ";\n\npublic final class BuildConfig {\n  public static final boolean DEBUG = true;\n  public static final String APPLICATION_ID = \"" + pkg
                + "\";\n  public static final String BUILD_TYPE = \"debug\";\n  public static final int VERSION_CODE = " + (vc.find() ? vc.group(1) : "1")
                + ";\n  public static final String VERSION_NAME = \"" + (vn.find() ? vn.group(1) : "1.0") + "\";\n}\n");

        // R classes -> target/classes now, with the JDK's javac: kotlinc then sees them as class
        // files (given as Java sources, the library R.java files in androidx.* packages made K1
        // lose nested classes of those packages: "cannot access ...TaskStackBuilder.SupportParentable")
        List<String> rSources;
        try (Stream<Path> s = Files.walk(genDir)) {
            rSources = s.filter(f -> f.toString().endsWith(".java")).map(Path::toString).sorted().collect(Collectors.toList());
        }
        // No class path is given: the generated R and BuildConfig sources have to compile on their
        // own. -implicit:none keeps javac from writing classes for other sources it might find.
        List<String> jc = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "-proc:none", "-implicit:none",
                "--release", o("release", "17"), "-d", classes.toString()));
        jc.addAll(rSources);
        // This needs a full JDK, because on a runtime without javac ToolProvider returns null and
        // this call throws. Null streams send compiler output to the console.
        int jrc = javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, jc.toArray(new String[0]));
        if (jrc != 0) fail("javac of the generated R classes failed");

        // 5. Robolectric's binary-resources config
        Properties tc = new Properties();
        tc.setProperty("android_merged_manifest", manifest.toString());
        tc.setProperty("android_merged_resources", resApp.toString());
        // The assets path is recorded even when src/main/assets does not exist, while aapt only
        // gets -A when it does.
        tc.setProperty("android_merged_assets", assets.toString());
        tc.setProperty("android_resource_apk", apk.toString());
        tc.setProperty("android_custom_package", pkg);
        // The file goes under test-classes, so only the test runtime class path contains it.
        Path tcf = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(tcf.getParent());
        try (Writer w = Files.newBufferedWriter(tcf)) { tc.store(w, "generated by tools/AndroidBuild.java"); }

        // The stamp is written only after every step has succeeded.
        write(stampFile, stamp);
        // The resource directory count is the library directories plus one for res-app.
        System.out.printf("[AndroidBuild] %d AARs (%d class files unpacked), %d resource dirs, R for %s + %s;"
                        + " %d fixed ids from %s, %d more ids from layouts%n", aars.size(), nClasses,
                libResDirs.size() + 1, pkg, extraPackages, fixedIds.size(), rid.getFileName(), extraIds);
    }

    /**
     * AARs built against the support library (android.support.*), named by the option jetify
     * (artifact name prefixes), are rewritten to androidx by tools/Jetify.java and used instead.
     */
    static void jetify(List<Path> aars, Set<Path> compileSet) throws Exception {
        // The default prefix is "refresh-". An AAR whose file name starts with any listed prefix
        // is rewritten; other AARs pass through untouched.
        List<String> prefixes = Arrays.asList(o("jetify", "refresh-").split(","));
        // Jetify.java runs in the JDK's single-file source mode with every jar in jetifierDir on
        // its class path. The four base elements are followed by input/output pairs, so a size
        // above 4 at the end means at least one AAR needs rewriting.
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", p("jetifierDir", "target/android/jetifier") + File.separator + "*",
                base.resolve("tools/Jetify.java").toString()));
        Path outDir = work.resolve("jetified");
        for (int i = 0; i < aars.size(); i++) {
            Path aar = aars.get(i);
            String n = aar.getFileName().toString();
            if (prefixes.stream().noneMatch(n::startsWith)) continue;
            Path out = outDir.resolve(n);
            // The rewrite is skipped when the output already exists and is not older than the AAR.
            // Either way the list entry is switched to the output path.
            if (!Files.isRegularFile(out) || Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                Files.createDirectories(outDir);
                Files.deleteIfExists(out);
                cmd.add(aar.toString()); cmd.add(out.toString());
            }
            // remove returns true only for compile-scope AARs, so the rewritten copy inherits the
            // original's scope.
            if (compileSet.remove(aar)) compileSet.add(out);
            aars.set(i, out);
        }
        // One Jetify process handles every stale AAR, and none starts when nothing needs
        // rewriting.
        if (cmd.size() > 4) run(cmd, "jetifier");
    }

    /**
     * The pattern only matches the exact modifier order public static final int, with a decimal or
     * 0x value; negative literals are not matched.
     */
    static final Pattern RID = Pattern.compile(
            "public\\s+static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|\\d+)\\s*;");

    static LinkedHashMap<String, Integer> parseRid(Path rid) throws IOException {
        LinkedHashMap<String, Integer> m = new LinkedHashMap<>();
        // Without R$id.java there are no fixed ids, and only the layout @+id names get declared.
        if (!Files.isRegularFile(rid)) return m;
        String src = Files.readString(rid);
        // drop comments first, so a commented-out constant never counts
        src = src.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("//[^\\n]*", " ");
        Matcher mm = RID.matcher(src);
        while (mm.find()) {
            String v = mm.group(2);
            // Hex values are parsed as long and then cast, so 0x80000000 keeps its bit pattern as
            // a negative int. Decimal values go through Integer.parseInt and throw above
            // 2147483647.
            int val = v.startsWith("0x") || v.startsWith("0X") ? (int) Long.parseLong(v.substring(2), 16) : Integer.parseInt(v);
            // Names must be unique, and so must values (checked below), because each pair becomes
            // a <public> entry that pins one name to one id.
            if (m.put(mm.group(1), val) != null) fail("duplicate id name " + mm.group(1) + " in " + rid);
        }
        Set<Integer> seen = new HashSet<>();
        for (Map.Entry<String, Integer> e : m.entrySet())
            if (!seen.add(e.getValue())) fail("duplicate id value for " + e.getKey() + " in " + rid);
        return m;
    }

    /**
     * Id names may contain letters, digits, '_' and '.'; any other character ends the match.
     */
    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    /**
     * Every .xml file anywhere under dir is read as UTF-8, not just layouts, so @+id names in
     * menus or values count as well.
     */
    static void collectPlusIds(Path dir, Set<String> out) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = PLUS_ID.matcher(Files.readString(f, StandardCharsets.UTF_8));
                while (m.find()) out.add(m.group(1));
            }
        }
    }

    // aapt2-only forms in values files that aapt v1 rejects
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

    static String sanitizeValues(String xml) {
        // The id rewrite runs first; then each <attr ...> start tag is visited, and only those
        // naming an android: attribute are changed.
        xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
        Matcher m = ATTR_TAG.matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String tag = m.group();
            // <attr name="android:alpha" format="float"/> in a declare-styleable re-defines a framework attr
            if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
            // quoteReplacement is needed because appendReplacement would read '$' or '\' in the
            // tag text as group references or escapes.
            m.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        // appendTail adds the text after the last attr tag, or the whole document when there is
        // none.
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Files.walk visits the root first and then parents before their children, so every directory
     * exists before its files are copied. Only .xml files directly inside values or values-*
     * directories are sanitized, and only when sanitize is true.
     */
    static void copyRes(Path from, Path to, boolean sanitize) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                Path dest = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) { Files.createDirectories(dest); continue; }
                String dirName = f.getParent().getFileName().toString();
                if (sanitize && (dirName.equals("values") || dirName.startsWith("values-")) && f.toString().endsWith(".xml")) {
                    write(dest, sanitizeValues(Files.readString(f, StandardCharsets.UTF_8)));
                } else {
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Returns null when the manifest file is missing or its <manifest> tag has no package
     * attribute; only the first match counts.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.isRegularFile(manifest)) return null;
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ------------------------------------------------------------------ kotlinc
    static void kotlinc() throws Exception {
        String scope = o("scope", "main");
        // Any scope other than "main" is treated as test.
        boolean main = scope.equals("main");
        List<Path> roots = new ArrayList<>();
        // Blank entries and directories that do not exist are skipped, so the default roots may be
        // absent without error.
        for (String r : o("sourceRoots", main ? "src/main/java,src/main/kotlin,stubs/libs"
                : "src/test/java,src/test/kotlin,stubs/server/src").split(","))
            if (!r.isBlank() && Files.isDirectory(base.resolve(r.trim()))) roots.add(base.resolve(r.trim()));
        // Exclusions match bare file names in every root, so an excluded name is skipped in any
        // directory.
        Set<String> excludes = new HashSet<>(Arrays.asList(o("excludes", "R$id.java").split(",")));
        List<Path> sources = new ArrayList<>();
        boolean anyKt = false;
        for (Path r : roots)
            try (Stream<Path> s = Files.walk(r)) {
                // The sources are sorted, so the argument file, and with it the stamp, does not
                // depend on file-system order.
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    String n = f.getFileName().toString();
                    if (excludes.contains(n)) continue;
                    if (n.endsWith(".kt")) { anyKt = true; sources.add(f); } else if (n.endsWith(".java")) sources.add(f);
                }
            }
        // A test scope without Kotlin stops here and compiles nothing; main goes on without
        // Kotlin, because javac still compiles its Java sources.
        if (!anyKt && !main) { System.out.println("[AndroidBuild] no Kotlin sources for " + scope); return; }

        Path out = target.resolve(main ? "classes" : "test-classes");
        // kotlinc writes to a directory of its own, copied into target/(test-)classes afterwards:
        // with -d pointing at the directory that also holds the unpacked AAR classes, K1 fails to
        // resolve their nested classes ("cannot access 'androidx.core.app.TaskStackBuilder.SupportParentable'")
        Path kout = work.resolve("kotlin-classes").resolve(scope);
        // Class path order: test-classes (test scope only), then classes with the unpacked AAR
        // classes and R, then the jar dependencies. AARs are left out because their classes are
        // already unpacked, and android-all goes last.
        List<Path> cp = new ArrayList<>();
        if (!main) cp.add(target.resolve("test-classes"));
        cp.add(target.resolve("classes"));
        List<Path> deps = readClasspath(p(main ? "cpCompile" : "cpTest", main ? "target/android/cp-compile.txt" : "target/android/cp-test.txt"));
        // android-all bundles kotlin-stdlib classes: keep it after the real kotlin-stdlib
        for (Path d : deps) if (!d.toString().endsWith(".aar") && !d.getFileName().toString().startsWith("android-all")) cp.add(withoutNewKotlinModules(d));
        for (Path d : deps) if (d.getFileName().toString().startsWith("android-all")) cp.add(d);

        Path compilerDir = p("compilerDir", "target/android/kotlinc");
        List<String> a = new ArrayList<>();
        // kotlinc adds no standard library of its own; kotlin-stdlib comes from the dependency
        // class path.
        a.add("-no-stdlib"); a.add("-no-reflect");
        a.add("-jvm-target"); a.add(o("jvmTarget", "17"));
        a.add("-module-name"); a.add(o("moduleName", "app") + (main ? "" : "_test"));
        // android-all 15 carries Kotlin 1.9 metadata; the 1.7 compiler would refuse to read it
        a.add("-Xskip-metadata-version-check");
        // android-all marks findViewById & co. @android.annotation.Nullable; the SDK's android.jar leaves them platform types
        a.add("-Xnullability-annotations=@android.annotation:ignore");
        // Friend paths let the test sources use internal declarations of the main classes.
        if (!main) a.add("-Xfriend-paths=" + target.resolve("classes"));
        a.add("-d"); a.add(kout.toString());
        a.add("-classpath"); a.add(cp.stream().map(Path::toString).collect(Collectors.joining(File.pathSeparator)));
        String plugin = o("plugin", "");
        // The Android extensions plugin is added only when the plugin option names its jar; it
        // gets the app package and the main resource directory.
        if (!plugin.isBlank()) {
            a.add("-Xplugin=" + base.resolve(plugin));
            a.add("-P"); a.add("plugin:org.jetbrains.kotlin.android:package=" + o("package", null));
            a.add("-P"); a.add("plugin:org.jetbrains.kotlin.android:variant=main;" + p("res", "src/main/res"));
        }
        if (!o("kotlincExtra", "").isBlank()) a.addAll(Arrays.asList(o("kotlincExtra", "").trim().split("\\s+")));
        for (Path s : sources) a.add(s.toString());
        Path argFile = work.resolve("kotlinc-" + scope + ".args");
        // Each argument is quoted, with backslashes and quotes escaped, so C:\a"b becomes
        // "C:\\a\"b". kotlinc reads this file through the @ argument below.
        write(argFile, a.stream().map(x -> "\"" + x.replace("\\", "\\\\").replace("\"", "\\\"") + "\"")
                .collect(Collectors.joining("\n")) + "\n");
        // up to date? same arguments, same R.txt (R constants are inlined), same sources and layouts
        StringBuilder fp = new StringBuilder(Files.readString(argFile));
        Path rTxt = work.resolve("R.txt");
        if (Files.isRegularFile(rTxt)) fp.append(Files.readString(rTxt));
        List<Path> watched = new ArrayList<>(sources);
        Path res = p("res", "src/main/res");
        if (Files.isDirectory(res)) try (Stream<Path> st = Files.walk(res)) { st.filter(Files::isRegularFile).sorted().forEach(watched::add); }
        for (Path w : watched) fp.append(w).append(' ').append(Files.getLastModifiedTime(w).toMillis()).append(' ').append(Files.size(w)).append('\n');
        Path mainStamp = work.resolve("kotlinc-main.stamp");
        // The test stamp includes the main stamp, so rebuilding main also forces the tests to
        // rebuild.
        if (!main && Files.isRegularFile(mainStamp)) fp.append(Files.readString(mainStamp)); // tests see main's classes
        String stamp = Integer.toHexString(fp.toString().hashCode()) + "-" + fp.length();
        Path stampFile = work.resolve("kotlinc-" + scope + ".stamp");
        // force=true always recompiles. On reuse the cached output is still copied into out,
        // because target/(test-)classes may have been cleaned since the last run.
        if (Files.isDirectory(kout) && Files.isRegularFile(stampFile) && Files.readString(stampFile).equals(stamp)
                && !"true".equals(o("force", "false"))) {
            System.out.println("[AndroidBuild] kotlinc " + scope + ": up to date, reusing " + base.relativize(kout));
            copyTree(kout, out);
            return;
        }
        // The old output is wiped so that classes of deleted sources do not survive into out.
        deleteTree(kout);
        Files.deleteIfExists(stampFile);
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        // jvmArgs is split on whitespace, so a single JVM option cannot contain a space.
        cmd.addAll(Arrays.asList(o("jvmArgs", "-Xmx3g -Xss4m -XX:+UseParallelGC -XX:TieredStopAtLevel=1").trim().split("\\s+")));
        cmd.add("-cp"); cmd.add(compilerDir + File.separator + "*");
        // K2JVMCompiler is the command-line entry class of the Kotlin JVM compiler, started in its
        // own JVM with the jars from compilerDir.
        cmd.add("org.jetbrains.kotlin.cli.jvm.K2JVMCompiler");
        cmd.add("@" + argFile);
        System.out.printf("[AndroidBuild] kotlinc %s: %d files (%d .kt) -> %s%n", scope, sources.size(),
                sources.stream().filter(x -> x.toString().endsWith(".kt")).count(), base.relativize(out));
        // Without any .kt file (main scope only), an empty output directory is created so that
        // javac and copyTree still have somewhere to work.
        if (anyKt) run(cmd, "kotlinc " + scope);
        else Files.createDirectories(kout);
        // javac runs for main only; in test scope the .java files are passed to kotlinc alone.
        if (main) javac(sources, cp, kout);
        copyTree(kout, out);
        // The stamp is written last, after the copy, so a failed compile leaves none behind.
        write(stampFile, stamp);
    }

    /** The Java sources of main, with the same exclusions, against the Kotlin classes just made. */
    static void javac(List<Path> sources, List<Path> cp, Path kout) throws Exception {
        List<String> javaSources = sources.stream().filter(x -> x.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList());
        if (javaSources.isEmpty()) return;
        // kout comes first on the class path so that Java sources resolve against the Kotlin
        // classes just compiled. javac writes into kout as well, so the single copyTree afterwards
        // moves both.
        List<Path> jcp = new ArrayList<>(List.of(kout));
        jcp.addAll(cp);
        List<String> jc = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "-proc:none", "-implicit:none",
                "--release", o("release", "17"), "-d", kout.toString(), "-classpath",
                jcp.stream().map(Path::toString).collect(Collectors.joining(File.pathSeparator))));
        jc.addAll(javaSources);
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, jc.toArray(new String[0])) != 0)
            fail("javac of the main Java sources failed");
    }

    /**
     * Kotlin 1.7 can't parse the META-INF/*.kotlin_module files that Kotlin 2.x writes (with
     * -Xskip-metadata-version-check it tries, and crashes: "Protocol message contained an invalid
     * tag (zero)"; seen with test-parameter-injector 1.25, which Robolectric brings). Such a jar is
     * given to kotlinc as a copy without those files; its classes stay usable from Java-style calls.
     */
    static Path withoutNewKotlinModules(Path jar) throws IOException {
        // Anything that is not an existing .jar file is returned unchanged.
        if (!jar.toString().endsWith(".jar") || !Files.isRegularFile(jar)) return jar;
        List<String> drop = new ArrayList<>();
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                if (!e.getName().endsWith(".kotlin_module")) continue;
                try (DataInputStream in = new DataInputStream(z.getInputStream(e))) {
                    // The first int is read as a count and the next as the first version number.
                    // The file is dropped when the count is at least 1 and that number is at least
                    // 2. An entry shorter than these ints throws an EOFException.
                    int n = in.readInt();
                    if (n >= 1 && in.readInt() >= 2) drop.add(e.getName());
                }
            }
        }
        if (drop.isEmpty()) return jar;
        // Copies are cached by jar file name under work/kotlinc-cp and reused while they are not
        // older than the jar.
        Path copy = work.resolve("kotlinc-cp").resolve(jar.getFileName());
        if (Files.isRegularFile(copy) && Files.getLastModifiedTime(copy).compareTo(Files.getLastModifiedTime(jar)) >= 0) return copy;
        Files.createDirectories(copy.getParent());
        try (ZipFile z = new ZipFile(jar.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(copy))) {
            for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                if (drop.contains(e.getName())) continue;
                // Entries are recreated from their names only, so they are written with
                // ZipOutputStream's default method (deflated) rather than each original's
                // settings.
                out.putNextEntry(new ZipEntry(e.getName()));
                try (InputStream in = z.getInputStream(e)) { in.transferTo(out); }
                out.closeEntry();
            }
        }
        System.out.println("[AndroidBuild] kotlinc gets " + jar.getFileName() + " without " + drop + " (Kotlin 2.x module metadata)");
        return copy;
    }

    // ------------------------------------------------------------------ helpers
    static List<Path> readClasspath(Path f) throws IOException {
        // The file is split on the platform path separator and blank parts are dropped, so an
        // empty file gives an empty list.
        if (!Files.isRegularFile(f)) fail(f + " missing (dependency:build-classpath runs first)");
        List<Path> l = new ArrayList<>();
        for (String s : Files.readString(f).trim().split(Pattern.quote(File.pathSeparator)))
            if (!s.isBlank()) l.add(Paths.get(s.trim()));
        return l;
    }

    /**
     * Returns the number of files written, which resources() sums for its log. Directory entries
     * and filtered entries are not counted.
     */
    static int unzip(Path zip, Path dest, java.util.function.Predicate<String> keep) throws IOException {
        int n = 0;
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String name = e.getName();
                // Any name containing "..", even a harmless one such as a..b, is skipped entirely.
                if (e.isDirectory() || !keep.test(name) || name.contains("..")) continue;
                Path f = dest.resolve(name);
                Files.createDirectories(f.getParent());
                // ZipInputStream ends each read at the end of the current entry, so this copies
                // exactly one entry and replaces an existing file.
                Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
                n++;
            }
        }
        return n;
    }

    /**
     * A missing source is a no-op. Files are merged into the destination, and nothing already
     * there is deleted.
     */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                Path dest = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(dest);
                else Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static long countFiles(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) { return s.filter(Files::isRegularFile).count(); }
    }

    static void write(Path f, String s) throws IOException {
        Files.createDirectories(f.getParent());
        Files.writeString(f, s, StandardCharsets.UTF_8);
    }

    /**
     * Files are deleted as they are visited, and each directory only after its contents
     * (postVisitDirectory). A path that does not exist is ignored.
     */
    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        Files.walkFileTree(d, new SimpleFileVisitor<>() {
            public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException { Files.delete(f); return FileVisitResult.CONTINUE; }
            public FileVisitResult postVisitDirectory(Path x, IOException e) throws IOException { Files.delete(x); return FileVisitResult.CONTINUE; }
        });
    }

    static void run(List<String> cmd, String what) throws Exception {
        Process pr;
        try {
            // inheritIO sends the tool's output straight to the build log.
            pr = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            fail(what + ": cannot start " + cmd.get(0) + " (" + e.getMessage() + ")"
                    + (what.startsWith("aapt") ? "; apt-get install aapt android-framework-res" : ""));
            // This return is never reached at runtime, because fail exits the JVM; it only
            // satisfies the compiler's rule that pr be assigned.
            return;
        }
        int rc = pr.waitFor();
        // A nonzero exit code from the tool ends the build through fail.
        if (rc != 0) fail(what + " failed with exit code " + rc);
    }

    static void fail(String msg) {
        System.err.println("[AndroidBuild] ERROR: " + msg);
        // The JVM exits at once with status 1, so the exec goal that started it sees a failure and
        // no caller code runs after fail.
        System.exit(1);
    }
}
