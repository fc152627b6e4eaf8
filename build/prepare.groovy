// Prepares the Android side of the Maven build, run by gmavenplus in the initialize phase:
// unpacks each AAR and puts its classes on the class path, merges the manifests, makes R with
// Debian's aapt and compiles it, writes Robolectric's test config, and lays out the compiled
// source tree (src/main/java less left-out.txt, or the list named by -Dleftout=FILE; all of it with
// -Dwhole=true).
import groovy.xml.XmlParser
import groovy.xml.XmlNodePrinter
import groovy.namespace.QName
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.Files
import java.nio.file.Paths

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def framework = '/usr/share/android-framework-res/framework-res.apk'
def appId = 'se.q8.mobileapp'
def whole = (session.userProperties['whole'] ?: project.properties['whole']) == 'true'
aarRoot.mkdirs()

// The android: attributes that Debian's framework (API 29) knows; library resources naming newer ones lose them.
def frameworkAttrs = [] as Set
def dump = ['aapt', 'dump', 'resources', framework].execute()
dump.inputStream.eachLine { l -> def m = l =~ /android:attr\/([A-Za-z0-9_]+)/; if (m.find()) frameworkAttrs << m.group(1) }
dump.waitFor()

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'

def unzip = { File zip, File dest ->
    def zf = new java.util.zip.ZipFile(zip)
    zf.entries().each { e ->
        def out = new File(dest, e.name)
        if (e.directory) { out.mkdirs(); return }
        out.parentFile.mkdirs()
        out.withOutputStream { os -> os << zf.getInputStream(e) }
    }
    zf.close()
}

// 0. Every build compiles from clean: no class of an earlier build (a file since left out) may
// stand in for its source. R's classes stay; they are remade below when the resources change.
[new File(project.build.outputDirectory), new File(project.build.testOutputDirectory)].each { dir ->
    if (dir.exists()) dir.eachFileRecurse { f -> if (f.file && f.name.endsWith('.class') && !(f.name ==~ /R(\$.*)?\.class/)) f.delete() }
}

// 1. AARs: unpack, rewrite aapt2-only value syntax, point the artifact at classes.jar.
def libs = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.done')
    if (!stamp.exists()) {
        dir.deleteDir(); dir.mkdirs()
        unzip(a.file, dir)
        def res = new File(dir, 'res')
        if (res.exists()) {
            def macros = [:]
            def ids = [] as Set
            res.eachDir { d ->
                // Debian's framework (API 29) lacks newer attributes: drop resources qualified past it.
                def m = d.name =~ /-v(\d+)$/
                if (m.find() && (m.group(1) as int) > 29) { d.deleteDir(); return }
                if (d.name.startsWith('values')) d.eachFile { f ->
                    (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { all, name, value -> macros[name] = value.trim() }
                }
            }
            // aapt (v1) lacks aapt2's <id/> shorthand, <macro> and attr formats on android: attrs.
            res.eachFileRecurse { f ->
                if (!f.file || !f.name.endsWith('.xml')) return
                def t = f.text
                def n = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                         .replaceAll(/<id name="([^"]+)"><\/id>/, '<item type="id" name="$1"/>')
                         .replaceAll(/<attr format="[^"]*" name="android:/, '<attr name="android:')
                         .replaceAll(/(<attr name="android:[^"]+") format="[^"]*"/, '$1')
                         .replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
                n = n.replaceAll(/<attr name="android:([A-Za-z0-9_]+)"\s*\/>/) { all, attr -> frameworkAttrs.contains(attr) ? all : '' }
                     .replaceAll(/(?s)<item name="android:([A-Za-z0-9_]+)">[^<]*<\/item>/) { all, attr -> frameworkAttrs.contains(attr) ? all : '' }
                     .replaceAll(/ android:([A-Za-z0-9_]+)="[^"]*"/) { all, attr -> frameworkAttrs.contains(attr) || !(f.parentFile.name.startsWith('layout') || f.parentFile.name.startsWith('drawable') || f.parentFile.name.startsWith('color') || f.parentFile.name.startsWith('anim')) ? all : '' }
                if (macros) n = n.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, name -> macros[name] ?: all }
                if (n != t) f.text = n
                (n =~ /@\+?id\/([A-Za-z0-9_]+)/).each { all, id -> ids << id }
            }
            // aapt (v1) needs ids declared before a layout refers to them ahead of their @+id.
            if (ids) { new File(res, 'values').mkdirs(); new File(res, 'values/aapt_ids.xml').text = '<resources>' + ids.collect { "<item type=\"id\" name=\"$it\"/>" }.join('') + '</resources>' }
        }
        // The classes and the AAR's own libs/*.jar, unpacked together into one class directory.
        def classes = new File(dir, 'classes')
        classes.mkdirs()
        ([new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: []))
            .findAll { it.exists() }.each { unzip(it, classes) }
        stamp.text = 'ok'
    }
    a.file = new File(dir, 'classes')
    a.artifactHandler = jarHandler
    libs << dir
}

// 2. Manifest merge: permissions and application children of the libraries join the app's.
def tools = 'http://schemas.android.com/tools'
def androidNs = 'http://schemas.android.com/apk/res/android'
def nameOf = { n -> n.attributes().find { k, v -> k instanceof QName && k.localPart == 'name' && k.namespaceURI == androidNs }?.value }
def toolsNode = { n -> n.attributes().find { k, v -> k instanceof QName && k.localPart == 'node' && k.namespaceURI == tools }?.value }
def parser = { new XmlParser(false, true) }
def app = parser().parse(new File(base, 'src/main/AndroidManifest.xml'))
def appApplication = app.application[0]
def removed = [] as Set
appApplication.depthFirst().each { n -> if (n instanceof Node && toolsNode(n) == 'remove') removed << nameOf(n) }
def permissions = app.children().findAll { it instanceof Node && it.name().toString().endsWith('uses-permission') }.collect { nameOf(it) } as Set
libs.each { dir ->
    def mf = new File(dir, 'AndroidManifest.xml')
    if (!mf.exists()) return
    def lib = parser().parse(mf)
    lib.children().findAll { it instanceof Node }.each { n ->
        def tag = n.name() instanceof QName ? n.name().localPart : n.name().toString()
        if (tag == 'uses-permission' && !permissions.contains(nameOf(n))) {
            permissions << nameOf(n); app.children().add(0, n)
        }
    }
    lib.application[0]?.children()?.findAll { it instanceof Node }?.each { c ->
        def name = nameOf(c)
        if (removed.contains(name)) return
        def same = appApplication.children().find { it instanceof Node && it.name() == c.name() && nameOf(it) == name }
        if (same == null) { appApplication.append(c); return }
        c.children().findAll { it instanceof Node }.each { m ->
            if (!removed.contains(nameOf(m)) && !same.children().any { it instanceof Node && nameOf(it) == nameOf(m) }) same.append(m)
        }
    }
}
def strip
strip = { Node n ->
    n.attributes().keySet().removeAll { it instanceof QName && it.namespaceURI == tools }
    n.children().removeAll { it instanceof Node && toolsNode(it) == 'remove' }
    n.children().findAll { it instanceof Node }.each { strip(it) }
}
strip(app)
def merged = new File(target, 'android/AndroidManifest.xml')
merged.parentFile.mkdirs()
def sw = new StringWriter()
def printer = new XmlNodePrinter(new PrintWriter(sw))
printer.preserveWhitespace = true
printer.namespaceAware = true
printer.print(app)
merged.text = sw.toString().replace('${applicationId}', appId)
    .replaceAll(/ xmlns:tools="[^"]*"/, '')

// 3. Assets and R.
def assets = new File(target, 'android/assets')
assets.deleteDir(); assets.mkdirs()
(libs.collect { new File(it, 'assets') } + [new File(base, 'src/main/assets')]).findAll { it.exists() }.each { src ->
    src.eachFileRecurse { f -> if (f.file) { def o = new File(assets, src.toPath().relativize(f.toPath()).toString()); o.parentFile.mkdirs(); o.bytes = f.bytes } }
}
def gen = new File(target, 'android/gen')
def rClasses = new File(project.build.outputDirectory)
def signature = new StringBuilder(merged.text).append(libs.join(','))
new File(base, 'src/main/res').eachFileRecurse { if (it.file) signature.append(it.path).append(it.lastModified()).append(it.length()) }
def sigFile = new File(target, 'android/inputs.sig')
def sig = signature.toString().hashCode().toString()
def packages = libs.findAll { new File(it, 'R.txt').exists() && new File(it, 'R.txt').length() > 0 }
    .collect { parser().parse(new File(it, 'AndroidManifest.xml')).@package }
packages += ['com.syvinor.shake', 'com.lordedex.api']
if (!(sigFile.exists() && sigFile.text == sig && new File(rClasses, 'se/q8/mobileapp/R.class').exists())) {
    gen.deleteDir(); gen.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', merged.path, '-I', framework, '-J', gen.path, '-F', new File(target, 'android/resources.ap_').path,
               '-A', assets.path, '-S', new File(base, 'src/main/res').path]
    libs.each { def r = new File(it, 'res'); if (r.exists()) cmd += ['-S', r.path] }
    cmd += ['--extra-packages', packages.unique().join(':')]
    def proc = cmd.execute()
    def err = new StringBuffer()
    proc.consumeProcessOutput(new StringBuffer(), err)
    if (proc.waitFor() != 0) throw new RuntimeException('aapt failed:\n' + err)
    // The styleables lost the android: attributes Debian's framework lacks, which the libraries read
    // at run time on the host (SDK 35): each gets them back, with the host's ids (android-all's
    // android.R$attr), in id order as aapt keeps them.
    def hostAttr = new URLClassLoader([project.artifacts.find { it.artifactId == 'android-all' }.file.toURI().toURL()] as URL[], (ClassLoader) null).loadClass('android.R$attr')
    def hostNames = hostAttr.fields*.name as Set
    def missing = [:].withDefault { [] as Set }
    libs.each { def t = new File(it, 'R.txt'); if (t.exists()) t.eachLine { l ->
        def m = l =~ /^int styleable (\w+?)_android_(\w+) \d+$/
        if (m.find() && !frameworkAttrs.contains(m.group(2)) && hostNames.contains(m.group(2))) missing[m.group(1)] << m.group(2)
    } }
    gen.eachFileRecurse { f ->
        if (f.name != 'R.java') return
        def text = f.text
        def arrays = (text =~ /public static final int\[\] (\w+) = \{/).collect { it[1] }
        missing.each { styleable, attrs ->
            def array = text =~ /public static final int\[\] ${styleable} = \{([^}]*)\};/
            if (!array.find()) return
            def ids = array.group(1).split(',')*.trim().findAll { it }.collect { Long.decode(it) }
            def indexes = [:]
            (text =~ /public static final int (${styleable}_\w+) = (\d+);/).each { all, name, i ->
                if (arrays.findAll { name.startsWith(it + '_') }.max { it.length() } == styleable) indexes[name] = ids[i as int]
            }
            attrs.each { a -> indexes.putIfAbsent("${styleable}_android_$a".toString(), hostAttr.getField(a).getInt(null) as long) }
            def sorted = indexes.values().toSet().sort()
            text = text.replace(array.group(0), "public static final int[] ${styleable} = {\n            ${sorted.collect { String.format('0x%08x', it) }.join(', ')}\n        };" +
                indexes.findAll { name, id -> !text.contains(" ${name} = ") }.collect { name, id -> "\n        public static final int ${name} = 0;" }.join(''))
            indexes.each { name, id -> text = text.replaceFirst(/public static final int ${name} = \d+;/, "public static final int ${name} = ${sorted.indexOf(id)};") }
        }
        f.text = text
    }
    rClasses.mkdirs()
    def rSources = []
    gen.eachFileRecurse { if (it.name.endsWith('.java')) rSources << it.path }
    def javac = javax.tools.ToolProvider.systemJavaCompiler
    if (javac.run(null, null, null, (['-nowarn', '-d', rClasses.path] + rSources) as String[]) != 0) throw new RuntimeException('javac of R failed')
    sigFile.text = sig
}

// 4. Robolectric's view of the app's resources.
def testConfig = new File(target, 'test-classes/com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = """android_merged_manifest=${merged.path}
android_merged_assets=${assets.path}
android_resource_apk=${new File(target, 'android/resources.ap_').path}
android_custom_package=${appId}
"""

// 5. The compiled trees: src/main/java and src/test/java less left-out.txt, as links.
def leftOut = [] as Set
def lo = new File((session.userProperties['leftout'] ?: new File(base, 'left-out.txt').path) as String)
if (!whole && lo.exists()) lo.eachLine { l -> l = l.trim(); if (l && !l.startsWith('#')) leftOut << l }
def count = 0
['src/main/java': 'src-main', 'src/test/java': 'src-test'].each { from, to ->
    def src = new File(base, from)
    def tree = new File(target, to)
    tree.deleteDir(); tree.mkdirs()
    if (!src.exists()) return
    src.eachFileRecurse { f ->
        if (!f.file) return
        def rel = base.toPath().relativize(f.toPath()).toString()
        if (leftOut.contains(rel)) return
        def link = new File(tree, src.toPath().relativize(f.toPath()).toString())
        link.parentFile.mkdirs()
        Files.createSymbolicLink(link.toPath(), f.toPath().toAbsolutePath())
        count++
    }
}
log.info("prepare: ${libs.size()} AARs, R for ${packages.size()} packages, ${count} sources (${whole ? 'whole tree' : leftOut.size() + ' left out'})")
