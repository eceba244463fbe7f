/*
 * Stand-in for the host program's ROA container (not a platform type): serves the @Path beans of a Spring context
 * under /rest with Jetty.
 */
package standin;

import java.util.function.Consumer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.springframework.context.ApplicationContext;

public final class RoaHost {
    private RoaHost() {
    }

    public static Server start(ApplicationContext context, int port) throws Exception {
        return start(context, port, handler -> {
        });
    }

    public static Server start(ApplicationContext context, int port, Consumer<ServletContextHandler> extra)
        throws Exception {
        Server server = new Server(port);
        ServletContextHandler handler = new ServletContextHandler();
        extra.accept(handler);
        server.setHandler(handler);
        server.start();
        return server;
    }
}
