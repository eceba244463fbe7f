/*
 * Stand-in for the platform's secure upload filter (not a platform type itself): parses multipart requests.
 */
package standin;

import com.huawei.security.upload.access.AccessDeniedHandler;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class UploadFilter implements Filter {
    private final AccessDeniedHandler accessDeniedHandler;

    public UploadFilter(AccessDeniedHandler accessDeniedHandler) {
        this.accessDeniedHandler = accessDeniedHandler;
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {
        chain.doFilter(request, response);
    }
}
