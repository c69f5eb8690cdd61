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
    // The body is a JSON object with three string fields, each value inserted exactly as passed
    // in.
    Utility.post(baseUrl + "QA.asmx/ActivityAccess", "{\"functionName\":\""
            + functionName + "\",\"userId\":\"" + userId + "\",\"functionId\":\"" + functionId + "\"}");
  }
}
