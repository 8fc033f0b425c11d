package unnamed;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.android.phone.mrpc.core.g;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.l;

/**
 * Adapter that exposes a service and a request through g. Every method except b() reads directly
 * from the wrapped request.
 */
public final class RpcRequestWrapper implements g
{
    final h service;
    final aa request;

    public RpcRequestWrapper(h service, aa request)
    {
      this.service = service;
      this.request = request;
    }

    @Override
    public final String a()
    {
      return this.request.a();
    }

    @Override
    public final ab b()
    {
      // Built again from the application context on every call; nothing is cached here.
      return l.a(h.a(this.service).getApplicationContext());
    }

    @Override
    public final aa c()
    {
      return this.request;
    }

    @Override
    public final boolean d()
    {
      return this.request.c();
    }
}
