package com.tornelia.icedroidplus.core.utility;

import com.tornelia.icedroidplus.core.global.utility.Utility;

/**
 * Runnable that carries the four values to the background thread and posts them once.
 */
final class ActivityAccess$1
  implements Runnable
{
  final String baseUrl;
  final String functionId;
  final String functionName;
  final String userId;

   ActivityAccess$1(String baseUrl, String functionName, String userId, String functionId)
  {
    this.baseUrl = baseUrl;
    this.functionName = functionName;
    this.userId = userId;
    this.functionId = functionId;
  }

  @Override
  public final void run()
  {
    // The body is a JSON object with three string fields, each value inserted as a JSON-escaped
    // string.
    Utility.post(baseUrl + "QA.asmx/ActivityAccess", "{\"functionName\":\""
            + esc(functionName) + "\",\"userId\":\"" + esc(userId) + "\",\"functionId\":\"" + esc(functionId) + "\"}");
  }

  private static String esc(String s)
  {
    String v = String.valueOf(s);
    StringBuilder b = new StringBuilder(v.length());
    for (int i = 0; i < v.length(); i++) {
      char c = v.charAt(i);
      if (c == '"' || c == '\\') {
        b.append('\\').append(c);
      } else if (c < 0x20) {
        b.append(String.format("\\u%04x", (int) c));
      } else {
        b.append(c);
      }
    }
    return b.toString();
  }
}
