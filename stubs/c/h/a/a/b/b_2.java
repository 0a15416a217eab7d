// Replaces the image picker library's result callback (unserved), under the obfuscated names the code calls
package c.h.a.a.b;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface b_2 {
    void b(List<ChosenImage> list);

    void a(String message);
}
