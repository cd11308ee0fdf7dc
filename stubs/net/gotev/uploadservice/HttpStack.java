// Stand-in for the gotev upload service's HttpStack (not served): the HTTP client uploads go through.
package net.gotev.uploadservice;

public interface HttpStack {
}
