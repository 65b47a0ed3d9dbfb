package com.zenvero.commonlibrary.net;

import java.util.HashMap;

/**
 * Request parameters, sent as the query of a request.
 */
public class Params extends HashMap<String, String> {
}
