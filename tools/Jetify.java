import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Rewrites android.support.* references to androidx.* in the given AARs (SmartRefreshLayout 2
 * is published against the support library; Maven has no Jetifier step). Run by
 * tools/AndroidBuild.java with jetifier-processor on the class path: Jetify IN OUT [IN OUT ...].
 */
public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null);
        p.transform2(files, true, false);
    }
}
