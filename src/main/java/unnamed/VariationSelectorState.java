package unnamed;

import java.nio.ByteBuffer;

public final class VariationSelectorState {
   public TrieNode currentEntry;
   public int lastCodePoint;
   public int inputOffset;
   /**
    * State 1 is the starting value, and reset restores it.
    */
   public byte state = 1;
   public final TrieNode rootNode;
   public TrieNode currentNode;

   public VariationSelectorState(TrieNode rootNode) {
      this.rootNode = rootNode;
      this.currentNode = rootNode;
   }

   /**
    * reset leaves lastCodePoint and currentEntry untouched, so isEmojiStyled can still see the
    * previous code point.
    */
   public final void reset() {
      this.state = 1;
      this.currentNode = this.rootNode;
      this.inputOffset = 0;
   }

   /**
    * True when the flag stored in field 6 of the current node's metadata is set,
    * or when the last code point was U+FE0F (65039).
    */
   public final boolean isEmojiStyled() {
      MetadataItem item = this.currentNode.metadata.getMetadataItem();
      // A zero offset means field 6 is absent, so the byte is read only when the field exists.
      int offset = item.fieldOffset(6);
      if (offset != 0 && ((ByteBuffer)item.buffer).get(offset + item.position) != 0) {
         return true;
      }
      return this.lastCodePoint == 65039;
   }
}
