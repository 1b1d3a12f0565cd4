// Runs at initialize. Maven leaves AARs off the class path: each resolved AAR's classes.jar and
// libs/*.jar are merged into one plain jar under target/aar, which the artifact then points at.
// Debian's aapt then makes R (for the manifest's package, the two other R packages the code
// imports, and play-services-basement, which looks up its own resources) and the resources
// package that Robolectric reads. stubs/ is added as a source root of its own.
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aarDir = new File(target, 'aar')
aarDir.mkdirs()
def resDirs = []
def resPackages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def merged = new File(aarDir, "${a.artifactId}-${a.version}.jar")
    def zip = new ZipFile(a.file)
    if (!merged.exists()) {
        def seen = [] as Set
        merged.withOutputStream { os ->
            def out = new ZipOutputStream(os)
            zip.entries().findAll { it.name == 'classes.jar' || (it.name.startsWith('libs/') && it.name.endsWith('.jar')) }.each { inner ->
                def tmp = File.createTempFile('aar', '.jar')
                tmp.bytes = zip.getInputStream(inner).bytes
                def innerZip = new ZipFile(tmp)
                innerZip.entries().each { e ->
                    if (!e.directory && seen.add(e.name)) {
                        out.putNextEntry(new ZipEntry(e.name))
                        out << innerZip.getInputStream(e)
                        out.closeEntry()
                    }
                }
                innerZip.close()
                tmp.delete()
            }
            out.close()
        }
    }
    if (a.artifactId == 'play-services-basement') {
        def res = new File(aarDir, "${a.artifactId}-res")
        zip.entries().findAll { !it.directory && it.name.startsWith('res/') }.each { e ->
            def f = new File(res, e.name)
            f.parentFile.mkdirs()
            f.bytes = zip.getInputStream(e).bytes
        }
        def manifest = zip.getInputStream(zip.getEntry('AndroidManifest.xml')).text
        resPackages << (manifest =~ /package="([^"]+)"/)[0][1]
        resDirs << new File(res, 'res')
    }
    zip.close()
    a.file = merged
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.language = 'java'
    a.artifactHandler = handler
}

def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def apk = new File(target, 'resources.ap_')
apk.delete()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', "${project.basedir}/src/main/AndroidManifest.xml", '-I', project.properties['framework.res'],
           '-J', gen.path, '-F', apk.path, '-S', "${project.basedir}/src/main/res"]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['--extra-packages', (['com.ixvotec.libloaddex', 'com.telvevio.base.util'] + resPackages).join(':')]
def proc = cmd.execute()
proc.waitForProcessOutput(System.out, System.err)
if (proc.exitValue() != 0 || !apk.exists()) {
    throw new IllegalStateException("aapt failed: ${cmd.join(' ')}")
}
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(project.basedir, 'stubs').path)
project.addTestCompileSourceRoot(new File(project.basedir, 'example').path)
