// Android steps of the Maven build (run by gmavenplus in generate-sources):
// 1. unpacks every AAR dependency and puts its classes.jar on the class path in its place;
// 2. links src/main/res with the AARs' res/ by Debian's aapt into R classes (the app's, app.R and
//    each library package's) and an APK of resources that Robolectric loads (binary resources mode);
// 3. adds the stand-ins in stubs/sdk to the sources to compile.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().findAll { !it.directory }.each { e ->
            def f = new File(dest, e.name)
            f.parentFile.mkdirs()
            f.withOutputStream { it << z.getInputStream(e) }
        }
    }
}

// 1. AARs
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
def libraryRes = []
def librarySymbols = [:]   // package -> the AAR's R.txt (null: it has none, so it gets every symbol)
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}-${a.version}")
    def aar = a.file.name.endsWith('.aar') ? a.file : null
    if (aar != null && !new File(dir, 'AndroidManifest.xml').exists()) unzip(aar, dir)
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = jarHandler
    def res = new File(dir, 'res')
    // the support library's resources are those of androidx under the same names: only its R is made
    if (res.directory && res.listFiles().length > 0 && a.groupId != 'com.android.support') libraryRes << res
    def pkg = new File(dir, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/
    def symbols = new File(dir, 'R.txt')
    if (pkg.find() && (symbols.exists() ? symbols.length() > 0 : res.directory)) {
        librarySymbols[pkg.group(1)] = symbols.exists() ? symbols : null
    }
}

// 2. resources
def gen = new File(target, 'generated-sources/r')
gen.deleteDir()
gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def assets = new File(base, 'src/main/assets')
def appPackage = 'com.solbevex.pecoapp'
def cmd = [project.properties['aapt'], 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', project.properties['android.jar'],
           '-S', new File(base, 'src/main/res').path]
libraryRes.each { cmd += ['-S', it.path] }
if (assets.directory) cmd += ['-A', assets.path]
cmd += ['-J', gen.path, '-F', apk.path, '--custom-package', appPackage, '--extra-packages', 'app',
        '--output-text-symbols', target.path]
def proc = cmd.execute()
def out = new StringBuffer()
proc.consumeProcessOutput(out, out)
if (proc.waitFor() != 0) {
    throw new IllegalStateException("aapt failed:\n" + out)
}
project.addCompileSourceRoot(gen.path)
// the replacement API server in stubs/server runs inside the tests and the start command
project.addTestCompileSourceRoot(new File(base, 'stubs/server/java').path)

// each library's R holds the symbols of its own R.txt, with the values the app's resources gave them
def symbolLine = ~/(int(?:\[\])?) (\w+) (\w+) (.*)/
def appSymbols = [:].withDefault { [:] }
new File(target, 'R.txt').eachLine { line ->
    def m = symbolLine.matcher(line)
    if (m.matches()) appSymbols[m.group(2)][m.group(3)] = [m.group(1), m.group(4)]
}
librarySymbols.each { pkg, symbols ->
    def wanted = [:].withDefault { new LinkedHashSet() }
    if (symbols == null) appSymbols.each { type, fields -> wanted[type].addAll(fields.keySet()) }
    else symbols.eachLine { line ->
        def m = symbolLine.matcher(line)
        if (m.matches()) wanted[m.group(2)] << m.group(3)
    }
    def java = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    wanted.each { type, names ->
        java << "  public static final class ${type} {\n"
        names.each { name ->
            def symbol = appSymbols[type][name]
            if (symbol) java << "    public static final ${symbol[0]} ${name} = ${symbol[1].trim()};\n"
        }
        java << "  }\n"
    }
    def file = new File(gen, pkg.replace('.', '/') + '/R.java')
    file.parentFile.mkdirs()
    file.text = java << "}\n"
}

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${apk.path}
android_merged_assets=${assets.path}
android_custom_package=${appPackage}
"""

// 3. the stand-ins in stubs/sdk are compiled with the app
project.addCompileSourceRoot(new File(base, 'stubs/sdk').path)
