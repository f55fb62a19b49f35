package com.zaltatro.fanxing.allinone.base.fastream.core.stream.protocol;

/**
 * Kinds that describe a live stream: its video codec and its resolution (format).
 */
public final class ProtocolCatalog {

   public enum Codec {
   }

   public enum Resolution {
   }

   private ProtocolCatalog() {
   }
}
