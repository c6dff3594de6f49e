// Хранит запущенный мидлет, чтобы таймер холста мог до него добраться
public class AppHolder {
    public static Kreno midlet;
}
