/*
 * Pairs an RpcService with one RpcRequest so that the request can be passed on as an RpcCall. The
 * service is used only to reach an Android context for the transport.
 */
package unnamed;

import com.alipay.android.phone.mrpc.core.RpcCall;
import com.alipay.android.phone.mrpc.core.RpcRequest;
import com.alipay.android.phone.mrpc.core.RpcService;
import com.alipay.android.phone.mrpc.core.RpcTransport;
import com.alipay.android.phone.mrpc.core.RpcTransports;

/**
 * Adapter that exposes a service and a request as an RpcCall. Every method except getTransport()
 * reads directly from the wrapped request.
 */
public final class RpcRequestWrapper implements RpcCall
{
    final RpcService service;
    final RpcRequest request;

    public RpcRequestWrapper(RpcService service, RpcRequest request)
    {
      this.service = service;
      this.request = request;
    }

    @Override
    public final String getUrl()
    {
      return this.request.getUrl();
    }

    @Override
    public final RpcTransport getTransport()
    {
      // A transport is requested from RpcTransports on every call, using the application context
      // reached through RpcService.getContext; this wrapper caches nothing.
      return RpcTransports.getTransport(RpcService.getContext(this.service).getApplicationContext());
    }

    @Override
    public final RpcRequest getRequest()
    {
      return this.request;
    }

    @Override
    public final boolean isReset()
    {
      return this.request.isReset();
    }
}
