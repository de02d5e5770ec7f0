// Replacement for the book library's request header handler type.
package com.askread.core.booklib.interfaces;

public interface IAppHeaderHandler {
}
