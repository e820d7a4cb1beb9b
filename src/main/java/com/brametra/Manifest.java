package com.brametra;

  /**
   * Constant permission names, so code can refer to them without repeating string literals.
   */
  public final class Manifest {
    public static final class permission {
      /**
       * Allows an application to receive push notifications from
       * cloud-to-device.
       */
      public static final String C2D_MESSAGE = "com.brametra.permission.C2D_MESSAGE";
    }
  }
