/*
 * Dagger factory for TrainerPresenterImpl: each get pulls a NoteGenerator from the injected
 * provider and builds a new presenter through create.
 */
package nl.prinelia.sightreadingtrainer.exercise;

public final class TrainerPresenterProvider implements dagger.internal.Factory<TrainerPresenterImpl> {
   private final javax.inject.Provider<NoteGenerator> noteGeneratorProvider;

   /**
    * Whether presenters share a generator depends on what the provider returns; this factory adds
    * no caching of its own.
    */
   @Override
   public TrainerPresenterImpl get() {
      return create(this.noteGeneratorProvider.get());
   }

   public TrainerPresenterProvider(javax.inject.Provider<NoteGenerator> noteGeneratorProvider) {
      this.noteGeneratorProvider = noteGeneratorProvider;
   }

   /**
    * Wraps a provider in a new factory, the same as calling the constructor.
    */
   public static TrainerPresenterProvider fromProvider(javax.inject.Provider<NoteGenerator> noteGeneratorProvider) {
      return new TrainerPresenterProvider(noteGeneratorProvider);
   }

   public static TrainerPresenterImpl create(NoteGenerator noteGenerator) {
      return new TrainerPresenterImpl(noteGenerator);
   }
}
