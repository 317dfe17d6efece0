/*
 * Dagger factory for NoteGenerator: get and create build a fresh generator on every call, and
 * getInstance returns one shared factory.
 */
package nl.prinelia.sightreadingtrainer.exercise;

public final class NoteGeneratorFactory implements dagger.internal.Factory<NoteGenerator> {
   @Override
   public NoteGenerator get() {
      return create();
   }

   public static final NoteGenerator create() {
      return new NoteGenerator();
   }

   public static final NoteGeneratorFactory getInstance() {
      return NoteGeneratorFactory.Holder.INSTANCE;
   }

   /**
    * Holder is initialized on the first getInstance call, so the shared factory is created lazily
    * by JVM class initialization.
    */
   private static final class Holder {
      private static final NoteGeneratorFactory INSTANCE = new NoteGeneratorFactory();
   }
}
