package com.eldeza.book;

import com.askread.core.booklib.interfaces.IAppHeaderHandler;

/**
 * App的请求头处理
 */
public class HeadHelp implements IAppHeaderHandler {
}
