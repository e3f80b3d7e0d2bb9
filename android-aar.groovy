// android-aar.groovy - run by gmavenplus-plugin (goal "execute", phase generate-sources).
// Bound variables: project (MavenProject), session, log.
//
// 1. Unpacks every resolved <type>aar</type> dependency into target/aars/, then makes the
//    Maven Artifact point at the AAR's classes.jar with an artifact handler that is
//    "addedToClasspath", so maven-compiler-plugin and surefire put it on their class paths
//    (the same Artifact objects are reused by every later mojo of this build).
// 2. Runs aapt (v1) over src/main/res + every non-test AAR's res/, packaging
//    target/resources.ap_ (with src/main/assets) and generating R.java for the app package
//    and for every AAR package (--extra-packages) into target/generated-sources/r.
// 3. Adds stubs/ as a source root.
// 4. Writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

// -Dandroid.xxx=... on the command line overrides <properties> in the pom
def prop = { String k, String d -> session.userProperties.getProperty(k) ?: project.properties.getProperty(k, d) }
File base = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aars')
File rDir = new File(target, 'generated-sources/r')
File apk = new File(target, 'resources.ap_')
File manifest = new File(base, prop('android.manifest', 'src/main/AndroidManifest.xml'))
File appRes = new File(base, prop('android.res', 'src/main/res'))
File appAssets = new File(base, prop('android.assets', 'src/main/assets'))
String aapt = prop('android.aapt', 'aapt')
String frameworkRes = prop('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk')

if (!new File(frameworkRes).isFile()) {
    throw new IllegalStateException("${frameworkRes} not found (apt-get install android-framework-res, or set -Dandroid.frameworkRes=...)")
}

def readPackage = { File m ->
    javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m).documentElement.getAttribute('package')
}

// ---- 1. AAR -> classes.jar on the class path -------------------------------------------
def handler = new DefaultArtifactHandler('aar')
handler.extension = 'aar'
handler.language = 'java'
handler.addedToClasspath = true

List<File> libResDirs = []
Set<String> libPackages = new LinkedHashSet<>()
long newestInput = manifest.lastModified()

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File aar = a.file
    if (aar == null || !aar.name.endsWith('.aar')) throw new IllegalStateException("${a}: not resolved to an .aar file: ${aar}")
    File out = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}")
    File stamp = new File(out, '.source')
    if (!stamp.exists() || stamp.lastModified() < aar.lastModified()) {
        out.deleteDir()
        out.mkdirs()
        String outPath = out.canonicalPath + File.separator
        new ZipFile(aar).withCloseable { zip ->
            zip.entries().each { e ->
                File f = new File(out, e.name)
                if (!f.canonicalPath.startsWith(outPath)) throw new IllegalStateException("bad entry ${e.name} in ${aar}")
                if (e.directory) { f.mkdirs(); return }
                f.parentFile.mkdirs()
                zip.getInputStream(e).withCloseable { ins -> f.withOutputStream { os -> os << ins } }
            }
        }
        stamp.text = aar.path
    }
    File libs = new File(out, 'libs')
    if (libs.isDirectory() && libs.listFiles().any { it.name.endsWith('.jar') }) {
        throw new IllegalStateException("${a}: AAR contains libs/*.jar, not supported by android-aar.groovy")
    }
    File classes = new File(out, 'classes.jar')
    if (!classes.isFile()) throw new IllegalStateException("${a}: no classes.jar in AAR")
    a.file = classes
    a.artifactHandler = handler
    log.debug("AAR on class path: ${a} -> ${classes}")

    if (a.scope != 'test') {
        File res = new File(out, 'res')
        if (res.isDirectory() && res.list().length > 0) libResDirs << res
        File rTxt = new File(out, 'R.txt')
        File m = new File(out, 'AndroidManifest.xml')
        // Only packages that have resources (non-empty R.txt) need an R class.
        if (m.isFile() && rTxt.isFile() && rTxt.length() > 0) libPackages << readPackage(m)
        newestInput = Math.max(newestInput, stamp.lastModified())
    }
}

// ---- 2. aapt: resources.ap_ + R.java ---------------------------------------------------
String appPackage = prop('android.package', readPackage(manifest))
libPackages.remove(appPackage)
def newest = { File d -> long t = 0; if (d.exists()) d.eachFileRecurse { t = Math.max(t, it.lastModified()) }; t }
newestInput = [newestInput, newest(appRes), newest(appAssets), new File(base, 'pom.xml').lastModified()].max()
List<String> cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
                    '-M', manifest.path,
                    '-I', frameworkRes,
                    '-J', rDir.path,
                    '-F', apk.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]     // first -S wins on conflicts
libResDirs.each { cmd += ['-S', it.path] }
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
if (libPackages) cmd += ['--extra-packages', libPackages.join(':')]
String cmdLine = cmd.join(' ')
File rStamp = new File(rDir, '.stamp')   // holds the last successful command line
if (!apk.isFile() || !rStamp.isFile() || rStamp.lastModified() < newestInput || rStamp.text != cmdLine) {
    rDir.deleteDir()
    rDir.mkdirs()
    apk.delete()
    log.info("aapt: ${libResDirs.size()} AAR res dirs, R for ${libPackages.size() + 1} packages")
    log.debug(cmdLine)
    new File(target, 'aapt-command.txt').text = cmdLine.replaceAll(/ (-[-A-Za-z])/, ' \\\\\n  $1') + '\n'
    Process p
    try {
        p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    } catch (IOException e) {
        throw new IllegalStateException("cannot run '${aapt}' (apt-get install aapt, or set -Dandroid.aapt=...): ${e.message}", e)
    }
    String output = p.inputStream.text
    int rc = p.waitFor()
    if (rc != 0) {
        log.error(output)
        throw new IllegalStateException("aapt failed with exit code ${rc}")
    }
    if (output.trim()) log.debug(output)
    rStamp.text = cmdLine
} else {
    log.info('aapt: resources up to date')
}
project.addCompileSourceRoot(rDir.path)
// stubs/: the stand-ins for outside code that can't be had (see README)
project.addCompileSourceRoot(new File(base, 'stubs').path)

// ---- 3. Robolectric build-system config --------------------------------------------------
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """\
android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=${appPackage}
"""
