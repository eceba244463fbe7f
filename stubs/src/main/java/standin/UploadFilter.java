/*
 * Stand-in for the platform's secure upload filter (not a platform type itself): parses a multipart request with
 * commons-fileupload, at most upload.max.size bytes (setting, default 100 MiB), and hands the request on as a
 * SecurityUploadHttpServletRequest whose multipart files are the uploaded file parts. A rejected upload goes to
 * the AccessDeniedHandler instead.
 */
package standin;

import com.huawei.security.upload.CommonsMultipartFile;
import com.huawei.security.upload.access.AccessDeniedHandler;
import com.huawei.security.upload.servlet.SecurityUploadHttpServletRequest;

import java.io.IOException;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class UploadFilter implements Filter {
    private final AccessDeniedHandler accessDeniedHandler;

    public UploadFilter(AccessDeniedHandler accessDeniedHandler) {
        this.accessDeniedHandler = accessDeniedHandler;
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) response;
        ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
        upload.setSizeMax(Long.parseLong(Settings.get("upload.max.size", String.valueOf(100L * 1024 * 1024))));
        List<FileItem> items;
        try {
            items = upload.parseRequest(req);
        } catch (FileUploadException e) {
            accessDeniedHandler.handle(req, res, e);
            return;
        }
        try {
            CommonsMultipartFile[] files = items.stream().filter(item -> !item.isFormField())
                .map(CommonsMultipartFile::new).toArray(CommonsMultipartFile[]::new);
            chain.doFilter(new SecurityUploadHttpServletRequest(req, files), res);
        } finally {
            items.forEach(FileItem::delete);
        }
    }
}
