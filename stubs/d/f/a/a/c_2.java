// Stand-in for the billing helper's listener: g product details, h a purchase (true when taken),
// f a restored purchase, d a failure; the others are not called by the stand-in store.
package d.f.a.a;

import com.android.billingclient.api.h;
import com.android.billingclient.api.m;

import java.util.List;

public interface c_2 {
    void g(String skuType, List<m> skuDetailsList, boolean firstInitalize);

    boolean h(String skuType, h purchase, boolean firstInitalize);

    void i(boolean firstInitalize);

    void c(a_2.d_2 tag, boolean firstInitalize);

    void e(List<h> purchases, boolean firstInitalize);

    boolean f(h restoreData, boolean firstInitalize);

    void a();

    void b(String msg, boolean firstInitalize);

    void d(a_2.d_2 errorTag, int errorType, boolean firstInitalize);
}
