// Stand-in for the gotev upload service (not served): the settings the app gives it at start.
package net.gotev.uploadservice;

public class UploadService {
    public static String NAMESPACE = "net.gotev";
    public static HttpStack HTTP_STACK;
}
