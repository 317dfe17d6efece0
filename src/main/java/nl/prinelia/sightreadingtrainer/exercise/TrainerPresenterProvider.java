package nl.prinelia.sightreadingtrainer.exercise;

/**
 * Builds a presenter with a generator taken from the injected provider on each call.
 */
public final class TrainerPresenterProvider implements c.a.b_2<TrainerPresenterImpl> {
   private final d.a.a_2<NoteGenerator> noteGeneratorProvider;

   @Override
   public TrainerPresenterImpl a() {
      d.a.a_2<NoteGenerator> provider = this.noteGeneratorProvider;
      // A new generator per presenter, so each keeps its own recent-note history.
      NoteGenerator noteGenerator = provider.a();
      return create(noteGenerator);
   }

   public TrainerPresenterProvider(d.a.a_2<NoteGenerator> noteGeneratorProvider) {
      this.noteGeneratorProvider = noteGeneratorProvider;
   }

   /**
    * Static constructor shorthand for the provider.
    */
   public static TrainerPresenterProvider fromProvider(d.a.a_2<NoteGenerator> noteGeneratorProvider) {
      return new TrainerPresenterProvider(noteGeneratorProvider);
   }

   public static TrainerPresenterImpl create(NoteGenerator noteGenerator) {
      return new TrainerPresenterImpl(noteGenerator);
   }
}
